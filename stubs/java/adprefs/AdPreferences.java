// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package adprefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The ads SDK's stored settings; the app settings JSON arrives from the ad server and is kept here. */
public final class AdPreferences {
    private final SharedPreferences prefs;

    public AdPreferences(Context context) {
        this.prefs = context.getSharedPreferences("admob", Context.MODE_PRIVATE);
    }

    public AppSettings getAppSettings() {
        return new AppSettings(prefs.getString("app_settings_json", ""));
    }

    public void setAppSettingsJson(String json) {
        prefs.edit().putString("app_settings_json", json).apply();
    }

    public static final class AppSettings {
        public final String settingsJson;

        AppSettings(String settingsJson) {
            this.settingsJson = settingsJson;
        }
    }
}
