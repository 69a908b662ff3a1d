/*
 * Exercises the theme detail dialog and the install paths against the local theme server. Choosing
 * language, date format and variant chips selects a file id, and the confirm button downloads that
 * file into the app's external files directory. The install button then either hands a copy to the
 * companion app or sends the bytes to a paired band over Bluetooth. The chip helpers find views by
 * their text, and each test opens a fresh detail activity through DisplayDetailActivityTest.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.x2u.miband4display.ui.activity.display.DisplayDetailActivityTest.waitFor;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivityTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import band.BandConnection;
import themeserver.ThemeServer;

// The theme file comes over https from the JDK server, which Conscrypt as security provider breaks.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ThemeDialogInstallTest {
    /**
     * Package name of the companion app used by the companion-app install path; the install test
     * registers a package with this name and a launcher activity.
     */
    static final String MI_FIT = "com.xiaomi.hm.health";

    @Before
    public void setUp() {
        // Runs before each test; the downloads below fetch their file from this server.
        ThemeServer.start();
        // Mounted external storage and the write permission let the dialog save into the public
        // downloads folder, and BLUETOOTH_CONNECT is granted for the Bluetooth install path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        // Closes, through DisplayDetailActivityTest, the database used by the detail activity,
        // after every test.
        DisplayDetailActivityTest.closeDatabase();
    }

    static DateFormatFragment openDialog(DisplayDetailActivity activity) {
        activity.findViewById(R.id.btn_theme_dialog).performClick();
        // Idling the main looper lets the pending fragment transaction commit; otherwise the
        // lookup by tag finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (DateFormatFragment) activity.getSupportFragmentManager().findFragmentByTag("theme detail dialog");
    }

    static void click(DateFormatFragment dialog, int container, String text) {
        chip(dialog, container, text).performClick();
    }

    /**
     * Scans the container's children in order and returns the first one whose text matches
     * exactly. With no match it returns null, and click then fails with a NullPointerException.
     */
    static View chip(DateFormatFragment dialog, int container, String text) {
        ViewGroup chips = dialog.rootView.findViewById(container);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(text)) return chips.getChildAt(i);
        }
        return null;
    }

    @Test
    public void choosingLanguageDateFormatAndVariantGivesTheFileAndDownloadsIt() throws Exception {
        DisplayDetailActivity activity = DisplayDetailActivityTest.open();
        DateFormatFragment dialog = openDialog(activity);
        // The language alone does not pin down a file for ru, so confirm stays disabled.
        click(dialog, R.id.flowlayout_language_container, "ru");
        assertFalse(dialog.confirmButton.isEnabled());
        click(dialog, R.id.flowlayout_date_format_container, "MM/DD");
        // "MM/DD" exists in Russian only as 12H, so 24H is greyed out.
        assertEquals("disabled", chip(dialog, R.id.flowlayout_variant_container, "24H").getTag());
        assertFalse(dialog.confirmButton.isEnabled());
        click(dialog, R.id.flowlayout_variant_container, "12H");
        assertTrue(dialog.confirmButton.isEnabled());
        // Language ru, date format MM/DD and variant 12H together select the file id "2_4".
        assertEquals("2_4", dialog.themeId);

        dialog.confirmButton.performClick();
        // Kept so the checks after the second tap can look at the task the first tap started.
        AsyncTask<String, Integer, String> first = dialog.downloadTask;
        // A second tap cancels the theme file's first download and starts it again.
        dialog.confirmButton.performClick();
        // The task records the file it writes to, display.bin, and the second tap has cancelled
        // it.
        assertEquals("display.bin", ((DateFormatFragment.DownloadTask) first).name);
        assertTrue(first.isCancelled());
        File bin = new File(activity.getExternalFilesDir(null), "display.bin");
        // The test waits for the install button to become enabled before reading the downloaded
        // file.
        waitFor(() -> dialog.installButton.isEnabled());
        // The server's file begins with "BIN:", the file id and a newline, which ties the saved
        // bytes to the selection.
        assertTrue(new String(Files.readAllBytes(bin.toPath()), StandardCharsets.UTF_8).startsWith("BIN:2_4\n"));

        dialog.rootView.findViewById(R.id.btn_save_downloads).performClick();
        // The saved name carries the chosen language, variant and file id, here ru, 12H and 2_4.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Blue Bloom_ru_12H_2_4.bin");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The saved copy is expected to hold 2048 bytes, while the check above reads only the
        // start of display.bin.
        assertEquals(2048, saved.length());

        // Deselecting the variant leaves no file and no install.
        click(dialog, R.id.flowlayout_variant_container, "12H");
        // Tapping a selected chip again deselects it and clears the file id, which disables both
        // buttons.
        assertEquals("", dialog.themeId);
        assertFalse(dialog.confirmButton.isEnabled());
        assertFalse(dialog.installButton.isEnabled());

        // Deselecting the language drops the chosen date format too.
        click(dialog, R.id.flowlayout_language_container, "ru");
        // Deselecting the language also resets the chosen date format to empty.
        assertEquals("", dialog.selectedDateFormat);
    }

    @Test
    public void aLanguageWithOneFileIsReadyAtOnce() {
        DateFormatFragment dialog = openDialog(DisplayDetailActivityTest.open());
        click(dialog, R.id.flowlayout_language_container, "en");
        // For en one tap is enough: the file id 2_1 is set and confirm is enabled without a date
        // format or variant.
        assertEquals("2_1", dialog.themeId);
        assertTrue(dialog.confirmButton.isEnabled());
        // DD.MM is greyed out for en, so its tag reads "disabled".
        assertEquals("disabled", chip(dialog, R.id.flowlayout_date_format_container, "DD.MM").getTag());
    }

    @Test
    public void choosingAFileToInstallAsksForAnyOfItsTwoTypes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstallFragment install = (InstallFragment) activity.getSupportFragmentManager().findFragmentByTag("install");
        install.getView().findViewById(R.id.btn_choose_file).performClick();
        // The picker is carried inside the started intent as EXTRA_INTENT, the way a chooser
        // intent holds its target.
        Intent picker = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", picker.getType());
        assertArrayEquals(new String[]{"application/octet-stream", "text/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void installThroughTheCompanionAppCopiesTheFileLaunchesItAndRemembersTheMethod() throws Exception {
        DisplayDetailActivity activity = DisplayDetailActivityTest.open();
        DateFormatFragment dialog = openDialog(activity);
        // Three known bytes are written as display.bin, so the copy can be compared byte for byte.
        Files.write(new File(activity.getExternalFilesDir(null), "display.bin").toPath(), new byte[]{7, 7, 7});

        dialog.installButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstallMethodDialog methods = (InstallMethodDialog) activity.getSupportFragmentManager().findFragmentByTag("INSTALL_METHOD_DIALOG");
        // Ticking remember before choosing stores the method, so the later install tap skips this
        // dialog.
        methods.getView().findViewById(R.id.cb_remember_choice).performClick();
        methods.getView().findViewById(R.id.btn_install_with_mifit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The companion app is not installed yet.
        assertEquals(activity.getString(R.string.toast_mi_fit_app_not_found), ShadowToast.getTextOfLatestToast());
        // The method is remembered even though this first install attempt failed.
        assertEquals("install_with_mifit", activity.getSharedPreferences("PREF_APP", 0).getString("METHOD_NAME", ""));

        PackageInfo info = new PackageInfo();
        info.packageName = MI_FIT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = MI_FIT;
        // Installing the package and giving it an activity with a MAIN and LAUNCHER filter lets
        // the package manager find a launch target for it.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(MI_FIT, MI_FIT + ".Launcher");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // No method dialog is handled here; the remembered method sends this tap straight to the
        // companion-app path.
        dialog.installButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The copy goes under InstallFragment.MI_FIT_FOLDER in external storage with a fixed file
        // name.
        File copy = new File(Environment.getExternalStorageDirectory(), InstallFragment.MI_FIT_FOLDER + "/0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH.bin");
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(copy.toPath()));
        // The started activity targets the companion package.
        assertEquals(MI_FIT, shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void pairingSavesOnlyABand4AndBluetoothInstallSendsTheFileToIt() throws Exception {
        DisplayDetailActivity activity = DisplayDetailActivityTest.open();
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is enabled, and both devices are connected over GATT as LE devices, so the
        // scan lists them.
        shadowOf(manager.getAdapter()).setEnabled(true);
        BluetoothDevice band5 = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(band5).setName("Mi Band 5");
        BluetoothDevice band4 = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(band4).setName("Mi Smart Band 4");
        for (BluetoothDevice device : new BluetoothDevice[]{band5, band4}) {
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        }
        // Four known bytes are written as display.bin, to be compared later with what the band
        // connection records.
        byte[] theme = {1, 2, 3, 4};
        Files.write(new File(activity.getExternalFilesDir(null), "display.bin").toPath(), theme);
        DateFormatFragment dialog = openDialog(activity);
        dialog.installButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstallMethodDialog methods = (InstallMethodDialog) activity.getSupportFragmentManager().findFragmentByTag("INSTALL_METHOD_DIALOG");
        methods.getView().findViewById(R.id.cb_remember_choice).performClick();
        methods.getView().findViewById(R.id.btn_install_via_bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No band paired yet: one pairing dialog opens.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ScanBleDialogFragment).count());
        ScanBleDialogFragment scan = (ScanBleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SCAN_BLE_DIALOG");
        // Scanning lists both connected devices, giving the adapter two entries.
        scan.getView().findViewById(R.id.btn_scan).performClick();
        ListView list = scan.getView().findViewById(R.id.lv_ble_found);
        assertEquals(2, list.getAdapter().getCount());
        SharedPreferences prefs = activity.getSharedPreferences("PREF_APP", 0);
        // Entries are looked up by their "name newline address" string. Tapping the first device's
        // entry saves nothing, so no address is stored.
        list.performItemClick(null, scan.foundDevices.indexOf("Mi Band 5\n00:11:22:33:44:55"), 0);
        assertEquals("", prefs.getString("BLE_ADDRESS", ""));
        // The second device's entry is accepted: its name and address are stored and the pairing
        // dialog closes.
        list.performItemClick(null, scan.foundDevices.indexOf("Mi Smart Band 4\nAA:BB:CC:DD:EE:FF"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mi Smart Band 4", prefs.getString("BLE_NAME", ""));
        assertEquals("AA:BB:CC:DD:EE:FF", prefs.getString("BLE_ADDRESS", ""));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SCAN_BLE_DIALOG"));

        // With the method remembered and a band stored, this tap sends display.bin to the stored
        // address, and BandConnection.received records the bytes under that address.
        dialog.installButton.performClick();
        assertEquals(activity.getString(R.string.toast_theme_sent_to_band), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(theme, BandConnection.received.get("AA:BB:CC:DD:EE:FF"));
    }
}
