// Stand-in for the app-store in-app update library (not served here): answers "no update" unless a test sets one.
package update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;

import installstate.UpdateStateCallback;
import updateresult.UpdateResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's update manager. No store is reached: no update is on offer until a test calls
 * setAvailableVersionCode. Results and install states arrive through the main looper.
 */
public class AppUpdateManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UpdateResultCallback> resultCallbacks = new ArrayList<>();
    private final List<UpdateStateCallback> stateCallbacks = new ArrayList<>();
    private int availableVersionCode;
    private int installStatus = UpdateInfo.STATUS_UNKNOWN;

    public AppUpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Offers an update to the given version (0 offers none). Only tests call this. */
    public void setAvailableVersionCode(int versionCode) {
        availableVersionCode = versionCode;
        installStatus = UpdateInfo.STATUS_UNKNOWN;
    }

    public UpdateInfo getUpdateInfo() {
        int availability = availableVersionCode > 0 && installStatus != UpdateInfo.STATUS_INSTALLED
                && installStatus != UpdateInfo.STATUS_DOWNLOADED
                ? UpdateInfo.UPDATE_AVAILABLE : UpdateInfo.UPDATE_NOT_AVAILABLE;
        return new UpdateInfo(context, availableVersionCode, availability, installStatus);
    }

    /** The callbacks that every checkForUpdate() answers. */
    public void addUpdateResultCallback(UpdateResultCallback callback) {
        resultCallbacks.add(callback);
    }

    public void removeUpdateResultCallback(UpdateResultCallback callback) {
        resultCallbacks.remove(callback);
    }

    public void checkForUpdate() {
        for (UpdateResultCallback callback : new ArrayList<>(resultCallbacks)) {
            checkForUpdate(callback);
        }
    }

    public void checkForUpdate(final UpdateResultCallback callback) {
        final UpdateInfo info = getUpdateInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateResult(info);
            }
        });
    }

    public void registerListener(UpdateStateCallback callback) {
        stateCallbacks.add(callback);
    }

    public void unregisterListener(UpdateStateCallback callback) {
        stateCallbacks.remove(callback);
    }

    /** Downloads the offered update (flexible) or installs it at once (immediate). */
    public boolean startUpdateFlowForResult(UpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        PendingIntent updateIntent = info.getUpdateIntent(UpdateOptions.forType(appUpdateType));
        // This throws when nothing is on offer, where the library returns false.
        if (updateIntent == null) {
            throw new IntentSender.SendIntentException("No update on offer for type " + appUpdateType);
        }
        // The store's update screen answers the activity under its request code.
        activity.startIntentSenderForResult(updateIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        // These states are posted at once, without the store screen's answer; with the library the
        // store reports them as the download runs.
        setStatus(UpdateInfo.STATUS_PENDING);
        setStatus(UpdateInfo.STATUS_DOWNLOADING);
        setStatus(UpdateInfo.STATUS_DOWNLOADED);
        if (appUpdateType == UpdateOptions.IMMEDIATE) {
            completeUpdate();
        }
        return true;
    }

    /** Installs a downloaded update; does nothing otherwise. */
    public void completeUpdate() {
        if (installStatus != UpdateInfo.STATUS_DOWNLOADED) {
            return;
        }
        // Nothing is installed and the app keeps running; the library's completeUpdate installs
        // and restarts the app.
        setStatus(UpdateInfo.STATUS_INSTALLING);
        setStatus(UpdateInfo.STATUS_INSTALLED);
    }

    private void setStatus(int status) {
        installStatus = status;
        final InstallState state = new InstallState(status, context.getPackageName());
        for (final UpdateStateCallback callback : new ArrayList<>(stateCallbacks)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateState(state);
                }
            });
        }
    }
}
