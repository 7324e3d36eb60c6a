/*
 * Checks the home-screen widget and the GetBabyInfo text through Robolectric. Each test first
 * stores a person with Saved.person, and everything after reads that state. The first test follows
 * one widget from creation, through its two click targets, to the refresh that MainActivity's
 * pause sends. The second runs under the Russian locale and checks word forms and the limits at
 * both ends of the range.
 */
package am.gsoft.BabyLoading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Reads a TextView's text as a String, so asserts can compare it with literals.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsProgressOpensTheAppAndIsUpdatedOnPause() {
        // The asserts treat the second argument as days passed out of 280. At 50 days that gives 7
        // weeks 1 day (7*7+1), leaves 230 = 32*7+6, and shows 50/280 = 17.86, cut to 17%.
        Saved.person("Ann", 50, 280);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric builds the provider and runs its update here, so the view is already filled.
        int id = widgets.createWidget(BabyWidget.class, R.layout.baby_widget);
        View widget = widgets.getViewFor(id);
        assertEquals("7 weeks, 1 day", text(widget, R.id.age_id));
        assertEquals("32 weeks, 6 days", text(widget, R.id.left_dey));
        assertEquals("17%", text(widget, R.id.percent));
        assertEquals(17, ((ProgressBar) widget.findViewById(R.id.progressBar)).getProgress());

        widget.findViewById(R.id.enterToApp).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // badge's intent.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View badge = widget.findViewById(R.id.new_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Intent infoPage = shadowOf(app).getNextStartedActivity();
        // The intent the badge starts makes MainActivity open its pager on page 1.
        assertEquals(1, Robolectric.buildActivity(MainActivity.class, infoPage).setup().get().pager.getCurrentItem());

        // Robolectric keeps widgets apart for each context, so the update that onPause sends is
        // handed to the widget as Android would, with the context that holds it.
        Saved.person("Ann", 100, 280);
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, so any earlier intents in the list are skipped. At 100 days
        // the age becomes 98+2 days, or 14 weeks 2 days.
        new BabyWidget().onReceive(app, broadcasts.get(broadcasts.size() - 1));
        widget = widgets.getViewFor(id);
        assertEquals("14 weeks, 2 days", text(widget, R.id.age_id));
    }

    @Test
    @Config(qualifiers = "ru")
    public void wordFormsPercentCapAndEmptyStrings() {
        Application app = RuntimeEnvironment.getApplication();
        // No person is saved in this test yet, so both values fall back to empty and 0.
        assertEquals("", new GetBabyInfo(app).getAgeString());
        assertEquals(0, new GetBabyInfo(app).getPercent());

        // Russian takes неделя after 1 and 21, недели after 2 to 4, and недель after 5 and up;
        // день, дня and дней follow the same rule. A zero day count drops the day part, as 147 =
        // 21*7 shows.
        Object[][] daysAndAge = {
                {8, "1 неделя, 1 день"}, {16, "2 недели, 2 дня"}, {39, "5 недель, 4 дня"},
                {40, "5 недель, 5 дней"}, {147, "21 неделя"}, {154, "22 недели"}, {175, "25 недель"}};
        for (Object[] pair : daysAndAge) {
            Saved.person("Ann", (Integer) pair[0], 280);
            assertEquals(pair[1], new GetBabyInfo(app).getAgeString());
        }
        Saved.person("Ann", 273, 280);
        // 280 - 273 leaves exactly 7 days, which prints as one week.
        assertEquals("1 неделя", new GetBabyInfo(app).getLeftString());

        // Past 280 days the percent stops at 100, nothing is left, and the age stops at 280/7 = 40
        // weeks.
        Saved.person("Ann", 300, 280);
        GetBabyInfo late = new GetBabyInfo(app);
        assertEquals(100, late.getPercent());
        assertEquals("", late.getLeftString());
        assertEquals("40 недель", late.getAgeString());

        // A negative day count gives empty strings and 0%.
        Saved.person("Ann", -5, 280);
        GetBabyInfo early = new GetBabyInfo(app);
        assertEquals("", early.getAgeString());
        assertEquals("", early.getLeftString());
        assertEquals(0, early.getPercent());
    }
}
