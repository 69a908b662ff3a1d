/*
 * Drives the main screen's update entry under Robolectric and checks three things: the install
 * status the activity's update manager reports, whether a snackbar action is shown, and the
 * activity's updatePending flag. Each test builds its own activity, clicks the update navigation
 * item, and idles the main looper so posted callbacks run before asserting. The second test sets
 * an available version first, then completes the downloaded update through the snackbar action.
 */
package app.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;

import themeserver.ThemeServer;
import update.UpdateInfo;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @BeforeClass
    public static void startServer() {
        ThemeServer.start();
    }

    @Test
    public void noUpdateIsOfferedByDefault() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.nav_update).performClick();
        // Idling the main looper runs the work the click posted; without it the assertions would
        // read the state from before the check finished.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UpdateInfo.STATUS_UNKNOWN, activity.appUpdateManager.getUpdateInfo().installStatus);
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        assertFalse(activity.updatePending);
    }

    @Test
    public void anOfferedUpdateDownloadsAndTheSnackbarCompletesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The version code of 2 is set before the click, so the check triggered by the click has
        // an update to offer.
        activity.appUpdateManager.setAvailableVersionCode(2);
        activity.findViewById(R.id.nav_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 99 is the request code the activity must pass when it starts the update flow through an
        // intent sender.
        assertEquals(99, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(UpdateInfo.STATUS_DOWNLOADED, activity.appUpdateManager.getUpdateInfo().installStatus);
        assertTrue(activity.updatePending);
        // a later check (as on resume) offers the same download only once
        activity.appUpdateManager.checkForUpdate(new UpdateDownloadedListener(activity));
        shadowOf(Looper.getMainLooper()).idle();

        // The action appears only after the second check; clicking it and idling must move the
        // status to installed and clear updatePending.
        assertNotNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UpdateInfo.STATUS_INSTALLED, activity.appUpdateManager.getUpdateInfo().installStatus);
        assertFalse(activity.updatePending);
    }
}
