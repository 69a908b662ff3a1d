/*
 * Drives the settings screen through its language, theme, about and other-apps entries and the
 * dialog fragments they open. For each, it checks what lands in the "PREF_APP" shared preferences
 * and what the screen does next. The open and pick helpers click a view and then idle the main
 * looper, so posted fragment transactions and item clicks finish before anything is looked up by
 * tag. Each test starts by emptying AppCompat's static delegate list and ends by restoring the
 * default locale and night mode, because all three live for the whole process.
 */
package org.x2u.miband4display.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.x2u.miband4display.R;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Captured at construction, before any test switches language, so tearDown can put the
     * process-wide default back.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @Before
    public void forgetActivitiesOfEarlierTests() throws Exception {
        // Activities that earlier test classes left alive in this sandbox belong to applications that
        // are gone; a night mode change would recreate them over and over.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so reflection has to open it, and get(null) reads the
        // static value without needing an instance.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
        // setDefaultNightMode is global; putting back follow-system keeps the dark mode picked in
        // darkThemeIsSavedAndApplied from leaking into other tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Returns null when nothing carries the tag, and callers then fail at getView rather than at
     * the lookup.
     */
    private static DialogFragment open(SettingsActivity activity, int entry, String tag) {
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void pick(DialogFragment dialog, int list, int position) {
        ListView listView = dialog.getView().findViewById(list);
        // Passes no row view and reuses the position as the row id, then idles so whatever the
        // pick posts, such as a save or a restart, has run.
        listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String prefLanguage(Context context) {
        // Reads storage directly instead of asking the screen; null means nothing has been saved
        // under "LANGUAGE_APP".
        return context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("LANGUAGE_APP", null);
    }

    @Test
    public void pickedLanguageIsSavedAndTheScreenRestartsInIt() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = controller.get();
        DialogFragment dialog = open(first, R.id.tv_settings_language, "LANGUAGE_APP_DIALOG");
        // position 1 is Vietnamese
        pick(dialog, R.id.lv_language, 1);

        assertEquals("vi", prefLanguage(first));
        // The controller hands back its current instance, which is a new object after the screen
        // restarts, and assertNotSame proves that a restart happened.
        SettingsActivity restarted = controller.get();
        assertNotSame(first, restarted);
        assertEquals("vi", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The restarted screen has no language dialog, so the dialog does not come back with the
        // recreated activity.
        assertNull(restarted.getSupportFragmentManager().findFragmentByTag("LANGUAGE_APP_DIALOG"));
    }

    @Test
    public void aLabelTheListenerDoesNotKnowSavesEnglish() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        DialogFragment dialog = open(activity, R.id.tv_settings_language, "LANGUAGE_APP_DIALOG");
        // position 0 is labelled "English", which the listener has no case for
        pick(dialog, R.id.lv_language, 0);

        // Picking the unmatched label still writes "en", so the fallback is English rather than
        // leaving the preference unset.
        assertEquals("en", prefLanguage(activity));
    }

    @Test
    public void eachLanguageIsListedOnceSoPersianAndSlovenianCanBePicked() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        DialogFragment dialog = open(activity, R.id.tv_settings_language, "LANGUAGE_APP_DIALOG");
        ListView list = dialog.getView().findViewById(R.id.lv_language);
        Set<Object> labels = new HashSet<>();
        // A HashSet drops repeated labels, so an equal size proves that no language label appears
        // twice in the list.
        for (int i = 0; i < list.getCount(); i++) labels.add(list.getItemAtPosition(i));
        assertEquals(list.getCount(), labels.size());
        assertTrue(labels.contains("Slovenian"));
        // position 15 is Persian
        pick(dialog, R.id.lv_language, 15);

        assertEquals("fa", prefLanguage(activity));
    }

    @Test
    public void darkThemeIsSavedAndApplied() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        DialogFragment dialog = open(activity, R.id.tv_settings_theme, "THEME_APP_DIALOG");
        pick(dialog, R.id.lv_theme_app, 1);

        // The default of false means this passes only if the pick actually wrote true.
        assertTrue(activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getBoolean("NIGHT_MODE", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aboutShowsTheVersionAndCopiesTheContact() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        DialogFragment dialog = open(activity, R.id.tv_settings_about, "ABOUT_DIALOG");
        // Read from the package manager, so the test follows whatever version the build declares.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        TextView appName = dialog.getView().findViewById(R.id.tv_about_app_name);
        assertEquals(activity.getString(R.string.app_name) + " " + version, appName.getText().toString());

        dialog.getView().findViewById(R.id.tv_about_contact).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The contact click puts plain text on the clipboard, and the first item of the primary
        // clip holds it.
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the backdrop closes the dialog
        dialog.getView().findViewById(R.id.rl_bkg_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ABOUT_DIALOG"));
    }

    @Test
    public void shareSendsTheLinkAsTextAndTheBackdropCloses() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        DialogFragment dialog = open(activity, R.id.tv_settings_other_apps, "OTHER_APPS_DIALOG");

        dialog.getView().findViewById(R.id.btn_share).performClick();
        // Robolectric records started intents instead of launching them, so the share intent can
        // be inspected here.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must carry an app store details link, not just the app name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        dialog.getView().findViewById(R.id.rl_bkg_trans).performClick();
        // Dismissal is also a posted fragment transaction, so the looper must idle before the tag
        // is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OTHER_APPS_DIALOG"));
    }
}
