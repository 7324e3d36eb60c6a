/*
 * Test helper that writes a person straight into the person_info preferences, under the keys the
 * activity reads.
 */
package am.gsoft.BabyLoading;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Saves a person as MainActivity.savePersonDate does, with its start that many days back. */
final class Saved {

    static void person(String name, int startDaysAgo, int endDaysAfterStart) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -startDaysAgo);
        // The end is a clone, so adding days to it leaves the start as it was. A negative
        // startDaysAgo puts the start in the future.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, endDaysAfterStart);
        person(name, start, end);
    }

    static void person(String name, Calendar start, Calendar end) {
        SharedPreferences.Editor ed = RuntimeEnvironment.getApplication().getSharedPreferences("person_info", Context.MODE_PRIVATE).edit();
        ed.putString("name", name);
        ed.putInt("year_start", start.get(Calendar.YEAR));
        // Calendar months are zero-based and are stored that way.
        ed.putInt("month_start", start.get(Calendar.MONTH));
        ed.putInt("day_start", start.get(Calendar.DAY_OF_MONTH));
        ed.putInt("year_end", end.get(Calendar.YEAR));
        ed.putInt("month_end", end.get(Calendar.MONTH));
        ed.putInt("day_end", end.get(Calendar.DAY_OF_MONTH));
        // commit writes at once, so an activity built on the next line already sees the person.
        ed.commit();
    }
}
