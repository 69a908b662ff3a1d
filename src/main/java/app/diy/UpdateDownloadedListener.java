/*
 * Callback for an update result that reacts only to a downloaded install status, asking
 * MainActivity to show its complete-update snackbar. Every other status is ignored, and unlike
 * UpdateCheckListener it never starts an update flow.
 */
package app.diy;

import java.util.Objects;

import org.x2u.miband4display.MainActivity;

import update.UpdateInfo;
import updateresult.UpdateResultCallback;

public final class UpdateDownloadedListener implements UpdateResultCallback {
    public final MainActivity activity;

    public UpdateDownloadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // updateresult.UpdateResultCallback
    public final void onUpdateResult(Object obj) {
        MainActivity activity = this.activity;
        UpdateInfo updateInfo = (UpdateInfo) obj;
        int i = MainActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        if (updateInfo.installStatus == UpdateInfo.STATUS_DOWNLOADED) {
            activity.popupSnackbarForCompleteUpdate();
        }
    }
}
