/*
 * Wraps ViewPager so the pager only intercepts a drag once the finger has moved right by more than
 * 50 pixels since touching down, and lets paging be switched off entirely. Each intercepted event
 * passes through checkScroll, which keeps the running movement in the shared x1/dx fields. On page
 * 1, onTouchEvent also returns false while checkScroll refuses the gesture.
 */
package am.gsoft.BabyLoading.Tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
   private static final String TAG = "myLogs";
   private boolean isPagingEnabled = true;

   /**
    * Gesture state shared across calls to checkScroll: x1 is the previous X, and dx is the net
    * movement since ACTION_DOWN minus 50.
    */
   float x1;
   float x2;
   float dx;
   float xStart;


   public CustomViewPager(Context context) {
      super(context);
   }

   public CustomViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {

      if (this.getCurrentItem() == 1 && !checkScroll(event))
         return false;
      else
         return this.isPagingEnabled && super.onTouchEvent(event);

   }

   public boolean checkScroll(MotionEvent touchevent) {
      switch (touchevent.getAction()) {
         case MotionEvent.ACTION_DOWN:
            x1 = touchevent.getX();
            xStart = x1;
            // The total starts at -50. For example, DOWN at x=100 then MOVE to 130 gives dx=-20,
            // which is refused; a later MOVE to 170 gives dx=20, which passes.
            dx = -50;
            break;

         case MotionEvent.ACTION_MOVE:
            x2 = touchevent.getX();
            dx += x2 - x1;
            x1 = x2;
            if (dx < 0)
               return false;

            break;

         case MotionEvent.ACTION_UP:
            break;
      }
      return true;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      return checkScroll(event) && isPagingEnabled && super.onInterceptTouchEvent(event);
   }

   public void setPagingEnabled(boolean enabled) {
      isPagingEnabled = enabled;
   }
}
