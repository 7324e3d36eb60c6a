/*
 * Robolectric tests of the Edit page: saving from the tab strip, moving between tabs and hiding
 * the keyboard on a swipe, the drag threshold of CustomViewPager, and the rules for the end date
 * picker. A test that needs a saved person writes one with Saved.person before building the
 * activity. Without a saved person, the activity opens on the Edit tab in its changed state.
 */
package am.gsoft.BabyLoading;

import static am.gsoft.BabyLoading.StartTest.tabTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.gsoft.BabyLoading.Tabs.CustomViewPager;
import am.gsoft.BabyLoading.Tabs.SlidingTabLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private static void tapTab(MainActivity activity, int position) {
        ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        // Clicks and pager moves may post work to the main looper, and idling runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity onEditTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(activity, 2);
        return activity;
    }

    @Test
    public void editedPersonIsSavedFromTheStripAndShownAfterRestart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.personEditText)).setText("Ann");
        ((DatePicker) activity.findViewById(R.id.datePickerStart)).updateDate(2026, 5, 1);
        // Setting the start moves the end 280 days on. Months are zero-based, so a start of month
        // 5 day 1 gives month 2 day 8 of the next year.
        DatePicker end = (DatePicker) activity.findViewById(R.id.datePickerEnd);
        assertEquals(2027, end.getYear());
        assertEquals(2, end.getMonth());
        assertEquals(8, end.getDayOfMonth());

        // With no saved person the strip is in its changed state, so this tap saves rather than
        // navigates.
        tapTab(activity, 2);
        SharedPreferences saved = activity.getSharedPreferences("person_info", Context.MODE_PRIVATE);
        assertEquals("Ann", saved.getString("name", null));
        assertEquals(5, saved.getInt("month_start", 0));
        assertEquals(8, saved.getInt("day_end", 0));
        assertFalse(activity.getIsPersonChange());
        assertEquals("Edit", tabTitle(activity, 2));

        // A new activity reads the saved person and opens on the timer page. It names the end
        // month 2 in English.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.personName)).getText().toString());
        assertEquals("March", ((TextView) activity.findViewById(R.id.date_month)).getText().toString());

        tapTab(activity, 2);
        ((EditText) activity.findViewById(R.id.personEditText)).setText("Bob");
        assertTrue(activity.getIsPersonChange());
        assertEquals("Save", tabTitle(activity, 2));
        // While a change is pending, taps on other tabs are ignored and the pager stays on the
        // Edit page.
        tapTab(activity, 0);
        assertEquals(2, activity.pager.getCurrentItem());
    }

    @Test
    public void tabsShowTheirPagesAndSwipingHidesTheKeyboard() {
        Saved.person("Ann", 50, 280);
        MainActivity activity = onEditTab();
        assertEquals(2, activity.pager.getCurrentItem());
        tapTab(activity, 1);
        assertEquals(1, activity.pager.getCurrentItem());
        tapTab(activity, 0);
        assertEquals(0, activity.pager.getCurrentItem());

        tapTab(activity, 2);
        EditText name = (EditText) activity.findViewById(R.id.personEditText);
        name.requestFocus();
        shadowOf(activity).setCurrentFocus(name);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(name, 0);
        // A 200 px fake drag acts as a swipe, and the keyboard shown just before must be hidden
        // after it.
        activity.pager.beginFakeDrag();
        activity.pager.fakeDragBy(200);
        activity.pager.endFakeDrag();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void dragOnInfoPageMustPassFiftyPixelsFirst() {
        CustomViewPager pager = new CustomViewPager(Robolectric.buildActivity(MainActivity.class).get());
        // The down event at x 100 sets the origin. A move to 130 is only 30 px away and is
        // refused, while one to 160 is 60 px away and is let through.
        assertTrue(pager.checkScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0)));
        assertFalse(pager.checkScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 0, 0)));
        assertTrue(pager.checkScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 0, 0)));
    }

    @Test
    public void endDateIsKeptAfterStart() {
        Saved.person("Ann", 50, 280);
        MainActivity activity = onEditTab();
        ((DatePicker) activity.findViewById(R.id.datePickerStart)).updateDate(2026, 5, 15);
        DatePicker end = (DatePicker) activity.findViewById(R.id.datePickerEnd);
        // Each row holds the picked end date and the date the picker keeps, against a start of
        // month 5 day 15. An earlier year takes the start's year, an earlier month or the start
        // day itself moves to month 6, and a later day in the start month is kept.
        int[][] pickedAndKept = {
                {2025, 8, 10, 2026, 8, 10},
                {2026, 2, 10, 2026, 6, 10},
                {2026, 5, 15, 2026, 6, 15},
                {2026, 5, 20, 2026, 5, 20}};
        for (int[] date : pickedAndKept) {
            end.updateDate(date[0], date[1], date[2]);
            assertEquals(date[3], end.getYear());
            assertEquals(date[4], end.getMonth());
            assertEquals(date[5], end.getDayOfMonth());
        }
        // The last accepted pick is copied into the activity's person as well.
        assertEquals(5, activity.baby.month_end);
        assertEquals(20, activity.baby.day_end);
    }
}
