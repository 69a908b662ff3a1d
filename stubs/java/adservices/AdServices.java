// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package adservices;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import adprefs.AdPreferences;
import ads.AdExecutors;
import ads.ResultFuture;

import app.tasks.CallbackDispatchTask;

/** The ads SDK's process-wide services. */
public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final AtomicReference<AdPreferences> preferencesHolder = new AtomicReference<>();

    private AdServices() {
    }

    public void initialize(Context context) {
        preferencesHolder.set(new AdPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context));
    }

    /** The stored app settings JSON, read in the background; fails when none is stored. */
    public ResultFuture<String> getAppSettingsJson() {
        ResultFuture<String> future = new ResultFuture<>();
        AdExecutors.BACKGROUND.execute(new CallbackDispatchTask(this, future, 3));
        return future;
    }
}
