/*
 * Tests the two DateText counters on the timer page: the time passed since the start and the time
 * left to the end. It checks their values at known instants and how their fields carry on each
 * tick. Each test sets the framework clock before building the activity. The rollover test then
 * writes the counter fields directly and lets one tick carry them.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /** Robolectric's framework clock starts in 1970 and cannot go back; DateText reads the time through it. */
    private static void setRealTime() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static int text(TextView view) {
        return Integer.parseInt(view.getText().toString());
    }

    /**
     * Turns minutes and seconds into seconds within the hour, so 12:05 gives 725.
     */
    private static int clock(DateText time) {
        return text(time.minute) * 60 + text(time.seconds);
    }

    private static void tick() throws InterruptedException {
        // Waits over two seconds so at least one per-second update is due, then runs it. The
        // asserts therefore allow 1 to 3 seconds of change.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerTabShowsPersonAndCountsEverySecond() throws Exception {
        setRealTime();
        Saved.person("Ann", 100, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 180);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.personName)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.personNameBack)).getText().toString());
        // The end is 280 days after a start 100 days back, which is 180 days from today.
        assertEquals(end.get(Calendar.DAY_OF_MONTH), text((TextView) activity.findViewById(R.id.date_day_back)));
        assertEquals(end.get(Calendar.YEAR), text((TextView) activity.findViewById(R.id.date_year)));

        DateText passed = (DateText) activity.findViewById(R.id.passed_time);
        DateText left = (DateText) activity.findViewById(R.id.left_time);
        shadowOf(Looper.getMainLooper()).idle();
        int passedBefore = clock(passed);
        int leftBefore = clock(left);
        tick();
        // Adding 3600 before the modulo covers a wrap past the hour. Going from 59:59 to 00:01
        // gives (1 - 3599 + 3600) % 3600 = 2.
        int up = (clock(passed) - passedBefore + 3600) % 3600;
        int down = (leftBefore - clock(left) + 3600) % 3600;
        assertTrue("passed time went up by " + up, up >= 1 && up <= 3);
        assertTrue("left time went down by " + down, down >= 1 && down <= 3);
    }

    @Test
    public void timerShowsZerosBeforeStartAndWholeSpanAfterDueDate() {
        setRealTime();
        // With a start 10 days ahead nothing has passed yet, so every field of both counters shows
        // zero.
        Saved.person("Ann", -10, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.passed_time, R.id.left_time}) {
            DateText time = (DateText) activity.findViewById(id);
            for (TextView view : new TextView[]{time.month, time.day, time.hour, time.minute, time.seconds})
                assertEquals(0, text(view));
        }

        // For a span already over, from month 0 day 1 to month 9 day 8, the whole nine months and
        // seven days show as passed and nothing is left.
        Saved.person("Ann", new GregorianCalendar(2025, 0, 1), new GregorianCalendar(2025, 9, 8));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DateText passed = (DateText) activity.findViewById(R.id.passed_time);
        assertEquals(9, text(passed.month));
        assertEquals(7, text(passed.day));
        assertEquals(0, text(passed.hour));
        assertEquals(0, text(((DateText) activity.findViewById(R.id.left_time)).day));
    }

    @Test
    public void hoursAndDaysRollOverAtTheirBorders() throws Exception {
        Saved.person("Ann", new GregorianCalendar(2026, 3, 10), new GregorianCalendar(2027, 0, 15));
        // Fixing the framework clock before the build makes both counters start from a known
        // instant.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 11, 14, 14, 59, 25).getTimeInMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // In minute 59 the seconds already borrow that minute, so 9:00:35 is left to midnight.
        DateText left = (DateText) activity.findViewById(R.id.left_time);
        assertEquals(9, text(left.hour));
        assertEquals(0, text(left.minute));

        // The eighth month since April 10 runs through November, which has 30 days.
        DateText passed = (DateText) activity.findViewById(R.id.passed_time);
        // Seconds at 60 force a carry on the next tick through minutes, hours and days into the
        // month.
        passed.intSeconds = 60;
        passed.intMinute = 59;
        passed.intHour = 23;
        passed.intDay = 30;
        passed.intMonth = 7;
        // The time left borrows a month when its days run out at midnight. With two months and a
        // day left to January 15, the borrowed month is November.
        left.intSeconds = 0;
        left.intMinute = 0;
        left.intHour = 0;
        left.intDay = 1;
        left.intMonth = 2;
        tick();
        assertEquals(1, text(passed.day));
        assertEquals(8, text(passed.month));
        assertEquals(30, text(left.day));
        assertEquals(1, text(left.month));
        assertEquals(23, text(left.hour));
    }
}
