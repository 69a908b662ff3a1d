/*
 * Changes the language of a context's resources, either in place with setLocale or as a new
 * context with wrap.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies the app's saved language ("LANGUAGE_APP" in "PREF_APP") to a context. */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the JVM's default locale, which affects locale-dependent formatting
        // elsewhere in the process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updates the given resources in place rather than returning a new context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Context wrap(Context base) {
        String language = base.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("LANGUAGE_APP", "");
        // With no saved language the base context is returned untouched. Otherwise the base is
        // left unchanged, and a new context carrying the locale is returned.
        if (language.equals("")) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }
}
