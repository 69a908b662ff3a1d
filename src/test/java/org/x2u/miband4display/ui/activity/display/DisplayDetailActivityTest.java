/*
 * Checks the theme detail screen, opened with one theme's JSON in the "JSON" extra. It covers the
 * favourites and viewing history kept in the Room AppDatabase, and translation requests that are
 * both posted to the theme server and stored locally. setUp starts the server. tearDown closes and
 * forgets AppDatabase's static instance through reflection, so each test gets its own database.
 * open() builds, sets up and idles the screen, and waitFor polls in the same way as in the browse
 * tests.
 */
package org.x2u.miband4display.ui.activity.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.MoreRequestDialog;
import entity.ThemeRequestEntry;
import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class DisplayDetailActivityTest {
    /** Theme 2 of the stand-in server, as a list hands it to the detail. */
    public static final String THEME = "{\"themeid\":\"2\",\"title\":\"Blue Bloom\",\"author\":[\"Sofia\"],\"img_url\":\"2.png\","
            + "\"language\":\"en,ru\",\"changes\":\"\",\"size\":\"41.3\",\"download\":\"5578\",\"views\":\"25723\",\"description\":\"A face.\","
            + "\"files\":[{\"language\":\"en\",\"date format\":\"MM/DD\",\"variant\":\"12H\",\"file\":\"2_1\"},"
            + "{\"language\":\"ru\",\"date format\":\"DD.MM\",\"variant\":\"24H\",\"file\":\"2_3\"},"
            + "{\"language\":\"ru\",\"date format\":\"MM/DD\",\"variant\":\"12H\",\"file\":\"2_4\"}]}";

    @Before
    public void setUp() {
        ThemeServer.start();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabase();
    }

    /** getInstance keeps one database for the process; the next test opens its own. */
    public static void closeDatabase() throws Exception {
        java.lang.reflect.Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Closing before clearing releases the open database; clearing alone would leave it open
        // while getInstance builds another.
        if (instance.get(null) != null) ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    /**
     * Gives up after 300 rounds of idle plus a 30 ms sleep, about 9 seconds, and then fails with
     * "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static DisplayDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayDetailActivity.class).putExtra("JSON", THEME);
        DisplayDetailActivity activity = Robolectric.buildActivity(DisplayDetailActivity.class, intent).setup().get();
        // Idling lets work the screen posts while starting finish before tests read its views or
        // the database.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void detailShowsTheThemeRecordsHistoryAndTogglesTheFavouriteInRoom() {
        DisplayDetailActivity activity = open();
        AppDatabase db = AppDatabase.getInstance(activity);
        // The "themeid" string "2" arrives as the int 2.
        assertEquals(2, activity.themeId);
        assertEquals("Blue Bloom", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Sofia", activity.findViewById(R.id.tv_author).getTag());
        // Only opening the detail is needed for theme 2 to be the first history entry.
        assertEquals(2, db.themeHistoryDao().getHistory(0).get(0).themeId);

        ImageView favorite = activity.findViewById(R.id.iv_favorite);
        assertEquals("unlike", favorite.getTag());
        favorite.performClick();
        // count(2) is the number of favourite rows for theme 2, and one click gives exactly one.
        assertEquals(1, db.themeDao().count(2));
        // A new detail reads the saved state.
        assertEquals("like", ((ImageView) open().findViewById(R.id.iv_favorite)).getTag());
        // The click goes back to the first screen's icon, and both screens share the one database,
        // so the row the second screen read is removed.
        favorite.performClick();
        assertEquals("unlike", favorite.getTag());
        assertEquals(0, db.themeDao().count(2));
    }

    @Test
    public void aTranslationRequestIsPostedStoredAndThenShownAsAlreadyRequested() throws Exception {
        DisplayDetailActivity activity = open();
        ImageView request = activity.findViewById(R.id.iv_request);
        assertEquals("none", request.getTag());
        request.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoreRequestDialog dialog = (MoreRequestDialog) activity.getSupportFragmentManager().findFragmentByTag("DisplayDetailActivity");
        ListView languages = dialog.getView().findViewById(R.id.lv_languages);
        String german = activity.getString(R.string.checkbox_filter_by_lang_de);
        // The position is looked up by label, so the test does not depend on the order of
        // request_languages.
        int position = ((List<?>) java.util.Arrays.asList(activity.getResources().getStringArray(R.array.request_languages))).indexOf(german);
        languages.performItemClick(null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The icon's tag becomes the requested language once the post completes, which is why this
        // waits.
        waitFor(() -> german.equals(request.getTag()));
        List<ThemeRequestEntry> stored = AppDatabase.getInstance(activity).themeRequestDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(german, stored.get(0).requestContent);
        String userId = activity.getSharedPreferences("PREF_APP", 0).getString("USER_ID", "");
        // Asks the server what this user has requested for a theme id array holding 2,
        // URL-encoded, to prove that the post reached it.
        try (InputStream in = new URL("http://themes-server.example/miband4display/index.php?act=requested&user_id="
                + userId + "&theme_id_array=%5B2%5D").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"request_content\":\"" + german + "\""));
        }

        // A second tap only shows a toast naming the language already requested, and opens no
        // dialog.
        request.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_requested_translate_already, german), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DisplayDetailActivity"));
    }

    @Test
    public void aRequestWithoutNetworkOnlyWarns() {
        DisplayDetailActivity activity = open();
        activity.findViewById(R.id.iv_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoreRequestDialog dialog = (MoreRequestDialog) activity.getSupportFragmentManager().findFragmentByTag("DisplayDetailActivity");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is removed after the dialog opens, so connectivity is checked when a
        // language is picked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((ListView) dialog.getView().findViewById(R.id.lv_languages)).performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.toast_notice_no_internet_access), ShadowToast.getTextOfLatestToast());
        // With no network, nothing is stored locally either.
        assertTrue(AppDatabase.getInstance(activity).themeRequestDao().getAll().isEmpty());
    }
}
