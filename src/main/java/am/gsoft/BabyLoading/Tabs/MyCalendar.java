/*
 * A compound date view that inflates my_calendar into itself and writes a day, a month name and a
 * year into paired front and "_back" TextViews. initDate fills the pair and uses setMonth to turn
 * a month index into a string resource. It needs the layout to be inflated first, which only the
 * two-argument constructor does.
 */
package am.gsoft.BabyLoading.Tabs;

import am.gsoft.BabyLoading.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyCalendar extends LinearLayout {

   public MyCalendar(Context context) {
      super(context);

   }

   /**
    * The framework uses this (Context, AttributeSet) constructor when the view is inflated from
    * XML. It is the only constructor that inflates my_calendar, so initDate's findViewById lookups
    * depend on it.
    */
   public MyCalendar(Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.my_calendar, this, true);
   }

   public MyCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Each value is written twice, to the plain id and to its _back twin, so both must exist in
    * my_calendar. _month is 0-based, as Calendar.MONTH gives it.
    */
   public void initDate(int _day, int _month, int _year) {
      ((TextView) findViewById(R.id.date_day)).setText(Integer.toString(_day));
      ((TextView) findViewById(R.id.date_day_back)).setText(Integer.toString(_day));

      ((TextView) findViewById(R.id.date_month)).setText(setMonth(_month));
      ((TextView) findViewById(R.id.date_month_back)).setText(setMonth(_month));

      ((TextView) findViewById(R.id.date_year)).setText(Integer.toString(_year));
      ((TextView) findViewById(R.id.date_year_back)).setText(Integer.toString(_year));

   }

   /**
    * Maps a 0-based month index to its string resource, for example 0 to R.string.Jan and 11 to
    * R.string.Dec, read through the view's Context so the text follows the app locale.
    */
   private String setMonth(int _monthInt) {
      String _month;
      switch (_monthInt) {
         case 0:
            _month = getContext().getString(R.string.Jan);
            break;
         case 1:
            _month = getContext().getString(R.string.Feb);
            break;
         case 2:
            _month = getContext().getString(R.string.Mar);
            break;
         case 3:
            _month = getContext().getString(R.string.Apr);
            break;
         case 4:
            _month = getContext().getString(R.string.May);
            break;
         case 5:
            _month = getContext().getString(R.string.Jun);
            break;
         case 6:
            _month = getContext().getString(R.string.Jul);
            break;
         case 7:
            _month = getContext().getString(R.string.Aug);
            break;
         case 8:
            _month = getContext().getString(R.string.Sep);
            break;
         case 9:
            _month = getContext().getString(R.string.Oct);
            break;
         case 10:
            _month = getContext().getString(R.string.Nov);
            break;
         case 11:
            _month = getContext().getString(R.string.Dec);
            break;
         // Any index outside 0–11, such as 12 or -1, falls back to January instead of failing.
         default:
            _month = getContext().getString(R.string.Jan);
            break;

      }

      return _month;
   }
}
