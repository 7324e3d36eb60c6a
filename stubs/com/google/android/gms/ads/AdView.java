// A plain stand-in for the ad service's banner view: there is no ad server here, so it loads and
// shows no ad, staying empty, and only lets the app's layout and ad code run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Unlike the real view, reads no ad attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
