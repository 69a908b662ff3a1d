/*
 * Runs the DIY theme screen under Robolectric with native graphics, against a theme server started
 * before each test. It covers loading base themes into the grid, filling layers and placing the
 * preview, publishing an image, and installing a built theme into a companion app. Shared helpers
 * do the steps most tests repeat: openWithBaseThemes builds the activity and waits for the grid,
 * pickFirstBaseTheme clicks its first item, layerNames reads the layer list, and writeImage saves
 * a PNG to publish. Asynchronous work is awaited with waitFor, which idles the main looper between
 * polls, so state set by callbacks is read only after it.
 */
package org.x2u.miband4display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

/**
 * Native graphics mode gives real bitmaps and drawables, which writeImage's PNG and the preview
 * drawable checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DIYActivityTest {

    @Before
    public void setUp() {
        // Called before every test, since each test's activity loads its base themes from the
        // server.
        ThemeServer.start();
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 30 ms, about 9 seconds in
     * all; fails with "timed out" if the condition still does not hold after the last try.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the DIY screen and waits for the server's base themes in its grid. */
    static DIYActivity openWithBaseThemes() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which starts the base theme
        // grid loading.
        DIYActivity activity = Robolectric.buildActivity(DIYActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_base_theme);
        waitFor(() -> grid.getChildCount() > 0);
        return activity;
    }

    static void pickFirstBaseTheme(DIYActivity activity) {
        ((RecyclerView) activity.findViewById(R.id.rv_base_theme)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> layerNames(DIYActivity activity) {
        List<String> names = new ArrayList<>();
        // One name per element map, read from its Name key, in the list's order.
        for (Map<String, String> element : activity.elements) names.add(element.get("Name"));
        return names;
    }

    @Test
    public void pickingABaseThemeFillsTheLayersAndPlacesThePreviewAtScaledOffsets() throws Exception {
        DIYActivity activity = openWithBaseThemes();
        pickFirstBaseTheme(activity);

        assertEquals("1", activity.folderName);
        assertEquals(List.of("Background", "Hours", "Minutes", "WeekDay"), layerNames(activity));
        assertEquals("http://themes.example/public/files/basetheme/1/0003.png", activity.minutesMap.get("IconPath"));
        RecyclerView layers = activity.findViewById(R.id.rv_elements);
        // The layer list fills asynchronously, so its four rows are awaited rather than counted at
        // once.
        waitFor(() -> layers.getChildCount() == 4);

        // The preview is 240 px wide, so every layer is drawn at twice its offsets.
        waitFor(() -> activity.frameTwoView.getDrawable() != null && activity.frameFourView.getDrawable() != null);
        assertEquals(2, activity.previewView.getWidth() / 120);
        // With the factor of 2, the layer offsets of 12 and 34 become 24 and 68, frame four's Y of
        // 180 becomes 360, and a width of 48 becomes 96.
        assertEquals(24f, activity.frameTwoView.getX(), 0f);
        assertEquals(68f, activity.frameTwoView.getY(), 0f);
        assertEquals(360f, activity.frameFourView.getY(), 0f);
        assertEquals(96, activity.frameTwoView.getLayoutParams().width);
    }

    @Test
    public void aThemeWithoutWeekDayLeavesThatLayerOut() throws Exception {
        DIYActivity activity = openWithBaseThemes();
        pickFirstBaseTheme(activity);
        waitFor(() -> activity.frameFourView.getDrawable() != null);
        // Replacing the first folder's JSON and picking again makes the activity parse the new
        // layout: Background, Hours and Minutes tens, and a DayAmPm entry, but no WeekDay.
        activity.folders.get(0).json = "{\"Background\":{\"Image\":{\"X\":0,\"Y\":0,\"ImageIndex\":0}},"
                + "\"Time\":{\"Hours\":{\"Tens\":{\"X\":1,\"Y\":2,\"ImageIndex\":1}},"
                + "\"Minutes\":{\"Tens\":{\"X\":3,\"Y\":4,\"ImageIndex\":1}}},"
                + "\"Date\":{\"DayAmPm\":{\"X\":5,\"Y\":6,\"ImageIndexAMEN\":27}}}";
        pickFirstBaseTheme(activity);
        assertEquals(List.of("Background", "Hours", "Minutes", "AMPM"), layerNames(activity));
        // The AMPM layer's X and Y are stored as strings taken from the DayAmPm entry's 5 and 6.
        assertEquals("5", activity.amPmMap.get("X"));
        assertEquals("6", activity.amPmMap.get("Y"));
        // The first pick's week day is gone from the preview.
        assertTrue(activity.weekDayMap.isEmpty());
        assertNull(activity.frameFourView.getDrawable());
    }

    static String writeImage(DIYActivity activity) throws Exception {
        // A 120 by 240 bitmap filled with one opaque color is written as PNG at quality 100 to
        // background.png in the app's files directory; the absolute path is returned for
        // imagePath.
        Bitmap bitmap = Bitmap.createBitmap(120, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        File file = new File(activity.getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void publishingPostsTheImageAndShowsTheDownloadLink() throws Exception {
        DIYActivity activity = openWithBaseThemes();
        pickFirstBaseTheme(activity);
        activity.imagePath = writeImage(activity);

        activity.findViewById(R.id.rl_publish).performClick();
        // The visible download button marks a finished upload, so it is awaited before the link
        // and the hidden publish control are checked.
        waitFor(() -> activity.downloadButton.getVisibility() == View.VISIBLE);
        assertTrue(activity.downloadLink.startsWith("http://themes.example/miband4display/public/files/diy/"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_publish).getVisibility());
    }

    @Test
    public void aServerErrorNameShowsTheErrorToast() throws Exception {
        DIYActivity activity = openWithBaseThemes();
        // Folder 99 is set without picking a theme; the server must answer that name with an
        // error, shown as the generic problem toast with no download button.
        activity.folderName = "99";
        activity.imagePath = writeImage(activity);

        activity.findViewById(R.id.rl_publish).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_error_there_was_a_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.downloadButton.getVisibility());
    }

    @Test
    public void anImageThatCannotBeReadIsNotSent() throws Exception {
        DIYActivity activity = openWithBaseThemes();
        pickFirstBaseTheme(activity);
        // The path names a file that was never written, so reading it fails before any upload; the
        // toast is checked at once without waitFor, and the hidden progress bar and cleared
        // uploading flag show nothing started.
        activity.imagePath = new File(activity.getFilesDir(), "missing.png").getPath();

        activity.findViewById(R.id.rl_publish).performClick();
        assertEquals(activity.getString(R.string.toast_error_there_was_a_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_publish).getVisibility());
        assertTrue(!activity.uploading);
    }

    @Test
    public void installCopiesTheBinAndThemeInfoIntoTheCompanionAppAndLaunchesIt() throws Exception {
        DIYActivity activity = Robolectric.buildActivity(DIYActivity.class).setup().get();
        // The companion app is faked through the shadow package manager: an installed package plus
        // a launcher activity with a MAIN/LAUNCHER filter, so an intent to start it can resolve.
        String app = "com.xiaomi.hm.health";
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app;
        packageManager.installPackage(info);
        ComponentName launcher = new ComponentName(app, app + ".Launcher");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        // External storage is marked mounted and the app's files folder created there, since
        // install writes into it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File skins = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app + "/files");
        assertTrue(skins.mkdirs() || skins.isDirectory());
        // A three byte theme1.bin in the activity's external files directory is the built theme to
        // copy.
        Files.write(new File(activity.getExternalFilesDir(null), "theme1.bin").toPath(), new byte[]{1, 2, 3});

        activity.installButton.performClick();

        // Install writes the bin into two folders below watch_skin_local: the first keeps the name
        // theme1.bin with a theme_info.json beside it, and the second names the bin after its own
        // folder.
        File first = new File(skins, "watch_skin_local/LQL9x2usQGxi8HgzD7ginnxpwc6XHsLv3z730sq1");
        File second = new File(skins, "watch_skin_local/0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH");
        assertEquals(3, new File(first, "theme1.bin").length());
        assertEquals(3, new File(second, "0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH.bin").length());
        assertTrue(new File(first, "theme_info.json").isFile());
        // The next started activity targets the companion package, so install ends by launching
        // it.
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
