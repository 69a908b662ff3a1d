/*
 * Checks three separate pieces under Robolectric. Breadcrumb registration must only write a log
 * line. A data collection flag stored in device-protected preferences must override the manifest
 * meta-data. A motion helper added to a ConstraintLayout must resolve the ids it references into
 * child views.
 */
package app.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.datacollection.DataCollectionSettings;
import app.motion.MotionHelper;

/** Breadcrumb log, data collection flag and motion helper. */
@RunWith(RobolectricTestRunner.class)
public class MergedFirebasePiecesTest {
    /**
     * Key read both from the application meta-data and from the stored preferences.
     */
    private static final String KEY = "firebase_data_collection_default_enabled";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void breadcrumbRegistrationIsOnlyLogged() {
        // Lets DEBUG lines for this tag reach ShadowLog, so the message can be read back.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        new BreadcrumbRegistrar().registerBreadcrumbHandler(breadcrumb -> {
        });
        // The handler passed in is empty; the test checks only that the first line logged under
        // the tag is this failure message.
        assertEquals("Could not register handler for breadcrumbs events.", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }

    @Test
    public void storedDataCollectionFlagWinsOverManifest() {
        ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        // With no stored value the manifest meta-data decides, so false here must disable
        // collection.
        info.metaData.putBoolean(KEY, false);
        assertFalse(new DataCollectionSettings(context, "app", null).isCollectionEnabled);
        // The preferences file name ends with the same "app" name passed to the constructor; a
        // stored true there must override the manifest's false.
        ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences("com.google.firebase.common.prefs:app", 0).edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionSettings(context, "app", null).isCollectionEnabled);
    }

    @Test
    public void motionHelperResolvesItsReferencedViews() {
        ConstraintLayout parent = new ConstraintLayout(context);
        View target = new View(context);
        target.setId(42);
        parent.addView(target);
        MotionHelper helper = new MotionHelper(context, null);
        parent.addView(helper);
        // The ids are set after the helper has joined the parent, so the lookup of id 42 can find
        // its sibling view.
        helper.setReferencedIds(new int[]{42});
        helper.setProgress(0.5f);
        assertSame(target, helper.childViews[0]);
        assertEquals(0.5f, helper.getProgress(), 0f);
    }
}
