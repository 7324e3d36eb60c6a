/*
 * Stores the chosen language code in private preferences and builds contexts whose resources use a
 * given locale. isChangeCurrentLocale compares a code against getLanguage, so picking the language
 * already in use can be told apart from a real change.
 */
package am.gsoft.BabyLoading;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the app's language in preferences and gives contexts whose resources use it.
 */
public class MyContextWrapper extends ContextWrapper {
    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static final String LANGUAGE = "language";

    public MyContextWrapper(Context base) {
        super(base);
    }

    /**
     * Copies the current configuration before setting the locale, so the base context's own
     * configuration is left as it was.
     */
    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new MyContextWrapper(context.createConfigurationContext(config));
    }

    /**
     * The saved language, or the device's when none is saved.
     */
    public static String getLanguage(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
        return sPref.getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void saveLanguage(Context context, String language) {
        context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply();
    }

    public static boolean isChangeCurrentLocale(Context context, String language) {
        return !getLanguage(context).equals(language);
    }
}
