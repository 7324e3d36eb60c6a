/*
 * Tests the first and later starts of MainActivity. It covers the default person and locked Edit
 * tab when nothing is saved, the starting page, an unsaved edit surviving recreation, and the
 * interstitial ad built after a delay.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.gsoft.BabyLoading.Tabs.SlidingTabLayout;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads a tab's title straight from the strip's TextView children, which follow pager order.
     * Other tests reuse this helper.
     */
    static String tabTitle(MainActivity activity, int position) {
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        return ((TextView) tabs.getChildAt(position)).getText().toString();
    }

    @Test
    public void firstStartSavesDefaultPersonAndOpensLockedEditTab() {
        // With empty preferences the activity saves a default person and opens the Edit tab in its
        // changed state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Timer", tabTitle(activity, 0));
        assertEquals("Info", tabTitle(activity, 1));
        assertEquals("Save", tabTitle(activity, 2));
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.adViewDraw) instanceof AdView);
        assertEquals("Baby", MainActivity.loadPerson(activity).name);
    }

    @Test
    public void savedPersonOpensOnTimerOrTheGivenPageAndSurvivesRotation() {
        Saved.person("Ann", 50, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Edit", tabTitle(activity, 2));

        // The current_page_number extra replaces the timer page as the starting page.
        Intent intent = new Intent().putExtra("current_page_number", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.personEditText)).setText("Bob");
        // Recreation, as on rotation, keeps the typed but unsaved name and the changed state.
        controller.recreate();
        activity = controller.get();
        assertEquals("Bob", activity.baby.name);
        assertTrue(activity.getIsPersonChange());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Save", tabTitle(activity, 2));
    }

    @Test
    public void interstitialIsBuilt25SecondsAfterStart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The field is private, so reflection reads it.
        Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);

        // Idling for 24 s leaves the field null and one more second builds it, which pins the
        // delay at 25 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertNull(interstitial.get(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(interstitial.get(activity));
    }
}
