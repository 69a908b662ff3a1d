/*
 * Handles the result of an app update check for MainActivity. When an update is available and a
 * flexible update intent exists, it starts the flexible update flow using the activity's
 * REQUEST_CODE. Otherwise, if an update is already downloaded, it asks the activity to show the
 * completion snackbar. Any other state is only logged.
 */
package app.diy;

import android.content.IntentSender;
import android.util.Log;

import java.util.Objects;

import org.x2u.miband4display.MainActivity;

import update.UpdateInfo;
import update.UpdateOptions;
import updateresult.UpdateResultCallback;

public final class UpdateCheckListener implements UpdateResultCallback {
    public final MainActivity activity;

    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // updateresult.UpdateResultCallback
    public final void onUpdateResult(Object obj) {
        MainActivity activity = this.activity;
        UpdateInfo updateInfo = (UpdateInfo) obj;
        int i = MainActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        if (updateInfo.updateAvailability == UpdateInfo.UPDATE_AVAILABLE
                && updateInfo.getUpdateIntent(UpdateOptions.forType(UpdateOptions.FLEXIBLE)) != null) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, UpdateOptions.FLEXIBLE, activity, MainActivity.REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.installStatus == UpdateInfo.STATUS_DOWNLOADED) {
            activity.popupSnackbarForCompleteUpdate();
        } else {
            Log.e("MainActivity", "checkForAppUpdateAvailability: something else");
        }
    }
}
