/*
 * Checks that the language buttons restart MainActivity in the chosen language while keeping the
 * page and the person, and that the choice outlives the activity.
 */
package am.gsoft.BabyLoading;

import static am.gsoft.BabyLoading.StartTest.tabTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /** Taps a language button and starts the activity that the tap asks for, if any. */
    private static MainActivity tap(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // A language change shows up as the next started activity, and rebuilding MainActivity
        // from that intent plays out the restart.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void languageButtonsRestartTheAppInThatLanguage() {
        Saved.person("Ann", 50, 280);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The restart is expected to reopen this page.
        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity russian = tap(activity, R.id.ru_ln);
        assertEquals(2, russian.pager.getCurrentItem());
        assertEquals("Таймер", tabTitle(russian, 0));
        assertEquals("Начало беременности", ((TextView) russian.findViewById(R.id.last_men_text)).getText().toString());
        assertEquals("Ann", ((EditText) russian.findViewById(R.id.personEditText)).getText().toString());
        // Picking the language already in use starts nothing, so the helper returns null.
        assertNull(tap(russian, R.id.ru_ln));

        MainActivity chinese = tap(russian, R.id.zh_ln);
        assertEquals("预产期", ((TextView) chinese.findViewById(R.id.birth_day_text)).getText().toString());
        // A plain new start still shows Chinese, so the choice was saved, not only carried in the
        // intent.
        assertEquals("计时", tabTitle(Robolectric.buildActivity(MainActivity.class).setup().get(), 0));
        assertEquals("Timer", tabTitle(tap(chinese, R.id.en_ln), 0));
    }
}
