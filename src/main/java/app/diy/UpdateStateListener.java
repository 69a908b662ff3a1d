/*
 * Install-state callback for MainActivity. Each state change carries an install status, and only
 * the downloaded status, matched against UpdateInfo's constant, brings up the complete-update
 * snackbar; every other status is ignored.
 */
package app.diy;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import org.x2u.miband4display.MainActivity;

import installstate.UpdateStateCallback;
import update.UpdateInfo;

public final class UpdateStateListener implements UpdateStateCallback {
    public final MainActivity activity;

    public UpdateStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // installstate.UpdateStateCallback
    public final void onUpdateState(Object obj) {
        MainActivity activity = this.activity;
        InstallState installState = (InstallState) obj;
        int i = MainActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);

        if (installState.installStatus() == UpdateInfo.STATUS_DOWNLOADED) {
            activity.popupSnackbarForCompleteUpdate();
        }
    }
}
