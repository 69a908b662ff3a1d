package app.crashlytics;

import android.util.Log;

public class BreadcrumbRegistrar implements BreadcrumbListener {
    // No handler is registered; the attempt is only logged at debug level.
    @Override
    public void registerBreadcrumbHandler(BreadcrumbEventHandler handler) {
        // The message is written only when the FirebaseCrashlytics tag is loggable at debug level.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
