/*
 * Tests the Info page's month text and the badge that marks its message as new. Opening the
 * message marks that month as read in preferences. A restart in the same month keeps the badge
 * hidden, and a later month shows it again.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean badgeShown(MainActivity activity) {
        return activity.findViewById(R.id.new_message).getVisibility() == View.VISIBLE;
    }

    @Test
    public void monthInfoAndItsBadge() {
        // A start 100 days back is month 4, and clicking the badge opens its info on page 1.
        Saved.person("Ann", 100, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(badgeShown(activity));
        activity.findViewById(R.id.new_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Month 4", text(activity, R.id.info_month));
        assertEquals("The baby moves and can suck its thumb.", text(activity, R.id.info_text));
        assertFalse(badgeShown(activity));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(badgeShown(activity));

        Saved.person("Ann", 130, 280);
        assertTrue(badgeShown(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void monthCountIsClampedAndMessageIsNewUntilRead() {
        // Each pair holds days since the start and the expected month. The pairs fit days / 28 + 1
        // held between 1 and 10: 27 gives 1, 28 gives 2, and 400 is held at 10.
        int[][] daysAgoAndMonth = {{-30, 1}, {0, 1}, {27, 1}, {28, 2}, {279, 10}, {400, 10}};
        for (int[] pair : daysAgoAndMonth) {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_YEAR, -pair[0]);
            Person person = new Person("Ann", start.get(Calendar.YEAR), 0, start.get(Calendar.MONTH), 0, start.get(Calendar.DAY_OF_MONTH), 0, false);
            assertEquals(pair[1], MainActivity.getMonthCount(person));
        }

        Context context = RuntimeEnvironment.getApplication();
        // The read flag covers one value under one pair of keys. After 3 is marked as read, the
        // value 4 or another key pair still counts as new.
        assertTrue(MainActivity.checkNewMessage(context, 3, "month_count", "not_reading"));
        MainActivity.setMassageIsReading(context, 3, "month_count", "not_reading");
        assertFalse(MainActivity.checkNewMessage(context, 3, "month_count", "not_reading"));
        assertTrue(MainActivity.checkNewMessage(context, 4, "month_count", "not_reading"));
        assertTrue(MainActivity.checkNewMessage(context, 3, "day_count", "is_sending"));
    }
}
