/*
 * Tests the weekly congratulation. A start of MainActivity schedules an alarm, and the alarm's
 * intent, handed to BabyLoadingService, posts one notification that opens MainActivity.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static List<Notification> posted(Intent intent) {
        // Runs the service's start path with the given intent and returns every notification
        // posted so far in the application.
        Robolectric.buildService(BabyLoadingService.class, intent).create().startCommand(0, 1);
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The alarms that a new start of the app sets. */
    private static ShadowAlarmManager alarmsOfNewStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void newWeekSetsAnAlarmThatPostsTheCongratulation() {
        // A start 30 days back is expected to be announced as week 5.
        Saved.person("Ann", 30, 280);
        ShadowAlarmManager alarms = alarmsOfNewStart();
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent intent = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        List<Notification> notifications = posted(intent);
        assertEquals(1, notifications.size());
        assertTrue(shadowOf(notifications.get(0)).getContentText().toString().contains("Week 5"));
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Starting again in the same week schedules nothing, while moving the start to 37 days
        // back, a later week, schedules a new alarm.
        assertNull(alarmsOfNewStart().getNextScheduledAlarm());
        Saved.person("Ann", 37, 280);
        assertNotNull(alarmsOfNewStart().getNextScheduledAlarm());
    }

    @Test
    public void noCongratulationAfterWeek40() {
        // A day_count extra of 41 makes the service post nothing.
        assertEquals(0, posted(new Intent().putExtra("day_count", 41L)).size());
    }
}
