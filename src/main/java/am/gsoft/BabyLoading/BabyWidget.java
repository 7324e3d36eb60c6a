/*
 * Fills each home-screen widget with progress figures from GetBabyInfo and wires its taps into
 * MainActivity. onUpdate hands every widget id to updateAppWidget, which builds a RemoteViews from
 * the saved dates, attaches two PendingIntents keyed by that widget id, shows or hides a
 * new-message badge and pushes the result to AppWidgetManager.
 */
package am.gsoft.BabyLoading;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class BabyWidget extends AppWidgetProvider {

    private static final String TAG = "myLogs";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // A new GetBabyInfo reloads the saved dates on each update, so the figures follow the
        // current day whenever the widget refreshes.
        GetBabyInfo getBabyInfo = new GetBabyInfo(context);
        Log.d (TAG, "updateAppWidget Baby");
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.baby_widget);
        // The age text is read first; that call caps GetBabyInfo's stored day count at the total,
        // and getLeftString then works from the capped value.
        views.setTextViewText(R.id.age_id, getBabyInfo.getAgeString());
        views.setTextViewText(R.id.left_dey, getBabyInfo.getLeftString());
        // getPercent stays within 0 to 100, matching the bar's maximum of 100.
        views.setProgressBar(R.id.progressBar, 100, getBabyInfo.getPercent(), false);
        views.setTextViewText(R.id.percent, String.valueOf(getBabyInfo.getPercent()) + "%");
        
        Intent configIntent = new Intent(context, MainActivity.class);
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Using the widget id as request code keeps one PendingIntent per widget; with flags 0 a
        // shared code would hand back an earlier PendingIntent still carrying another widget's id
        // extra. The message intent below shares the code but has no action, so the two stay
        // separate.
        PendingIntent pIntent = PendingIntent.getActivity (context, appWidgetId,   configIntent, 0);
        views.setOnClickPendingIntent(R.id.enterToApp, pIntent);

		//
		// Show new message
		//
		if (MainActivity.checkNewMessage(context, getBabyInfo.getMonthCount(), "month_count", "not_reading") == true)
		{
			// The badge is shown only when MainActivity.checkNewMessage returns true for the
			// current month count, and tapping it opens page 1 for this widget.
			views.setViewVisibility(R.id.new_message, View.VISIBLE);
			// opens MainActivity on the message page
			Intent intentInfo = new Intent(context, MainActivity.class);
			intentInfo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intentInfo.putExtra ("current_page_number", 1);
			PendingIntent infoIntent = PendingIntent.getActivity(context, appWidgetId, intentInfo, 0);
			views.setOnClickPendingIntent(R.id.new_message, infoIntent);
		} else
		{
			views.setViewVisibility(R.id.new_message, View.GONE);
		}

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        // There may be multiple widgets active, so update all of them
        for (int i = 0; i < appWidgetId.length; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetId[i]);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }


}
