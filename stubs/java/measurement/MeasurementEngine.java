// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Measurement state: per-package consent, kept in preferences, touched on the worker thread. */
public final class MeasurementEngine {
    public final AtomicInteger operations = new AtomicInteger();
    public final List<String> consentUpgrades = new ArrayList<>();
    private final Scheduler scheduler = new Scheduler();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final SharedPreferences prefs;
    private final ServiceClient serviceClient;
    private boolean initialized;

    public MeasurementEngine(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        this.serviceClient = new ServiceClient(context);
        this.initialized = true;
    }

    public void startOperation() {
        operations.incrementAndGet();
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public ConsentSettings getConsent(String packageName) {
        return ConsentSettings.fromString(prefs.getString("consent_settings:" + packageName, null));
    }

    public void setConsent(String packageName, ConsentSettings consent) {
        prefs.edit().putString("consent_settings:" + packageName, consent.toString()).commit();
    }

    /** Newly granted storage: the package's collection is resumed with its new consent. */
    public void applyConsentUpgrade(AppMetadata metadata) {
        consentUpgrades.add(metadata.packageName);
    }
}
