/*
 * Works out once, while the object is built, whether data collection is enabled, and keeps the
 * result in a mutable field next to the context, preferences and callback it was given. From API
 * 24 the context is swapped for device-protected storage. A preferences file named after the given
 * name is opened there. The stored flag is used if present, otherwise the manifest metadata value,
 * otherwise true.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import callback.DataCollectionCallback;

// Holds the data collection flag, read from the preferences or else from the manifest metadata
public class DataCollectionSettings {
    public final Context context;
    public final SharedPreferences prefs;
    public final DataCollectionCallback callback;
    public boolean isCollectionEnabled;

    public DataCollectionSettings(Context context, String name, DataCollectionCallback callback) {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 24 the device-protected storage context lets these preferences be read before
        // the user first unlocks the device.
        if (sdkInt >= 24) {
            if (sdkInt >= 24) {
                context = ContextCompat.createDeviceProtectedStorageContext(context);
            } else {
                context = null;
            }
        }
        this.context = context;
        // Mode 0 is private mode, and each name gets its own file, so the name "a" opens the file
        // ending in ":a".
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + name, 0);
        this.prefs = sharedPreferences;
        this.callback = callback;
        boolean enabled = true;
        // cek prefs
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // fallback to manifest metadata
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // 128 is the GET_META_DATA flag, which is needed for metaData to be filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                    if (applicationInfo != null) {
                        Bundle bundle = applicationInfo.metaData;
                        if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        this.isCollectionEnabled = enabled;
    }
}
