/*
 * Work on creation runs in a fixed order. The saved night mode is applied before super.onCreate,
 * and the locale is set before the layout is inflated. Next the update manager gets its listeners
 * and runs a first check, every drawer entry is bound to a fragment swap, a screen or a dialog,
 * and the ad SDK is started. Fragment swaps from the drawer and the first launch go through
 * showFragment, which also decides whether the clear-list button shows. Update checks run again on
 * every resume, and updatePending keeps popupSnackbarForCompleteUpdate to one restart offer at a
 * time.
 */
package org.x2u.miband4display;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import app.dialog.InstallFragment;
import app.display.AdFragment;
import app.display.DisplayFavoriteFragment;
import app.display.DisplayHistoryFragment;
import app.display.DisplayRequestFragment;
import app.diy.AdBannerSetup;
import app.diy.CancelDialogListener;
import app.diy.ClearListDialogListener;
import app.diy.UpdateOrDownloadClickListener;
import app.diy.DrawerOpenListener;
import app.diy.HelpOrDialogClickListener;
import app.diy.ResetFlagRunnable;
import app.diy.SettingsOrSortClickListener;
import app.diy.ShowDialogOrSaveClickListener;
import app.diy.UpdateDownloadedListener;
import app.diy.UpdateCheckListener;
import app.diy.UpdateStateListener;
import locale.LocaleHelper;
import update.AppUpdateManager;

import org.x2u.miband4display.ui.activity.display.DisplaySearchActivity;
import org.x2u.miband4display.ui.activity.icon.IconDetailActivity;

/**
 * The launcher: a drawer over the fragment container, which starts with the home feed, and a
 * banner below. The drawer opens the saved lists, search, the DIY maker, install of a file, the icons, help,
 * settings, support and the update check.
 */
public class MainActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 99;
    /**
     * These views and the update manager are looked up or built once in onCreate. They are kept
     * for showFragment and for the listener objects that are constructed with this activity.
     */
    public DrawerLayout drawerLayout;
    public FrameLayout adContainer;
    public View clearListButton;
    public AppUpdateManager appUpdateManager;
    /**
     * Starts false and is set true while a restart snackbar is on screen.
     */
    public boolean updatePending;

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate and is the one point where the base context can
        // be swapped, so the context from LocaleHelper.wrap is in place before any resource is
        // read.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the default night mode must be set before the
        // activity builds its theme and views.
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        // The light or dark theme saved by ThemeAppDialog applies to the whole app.
        if (preference.contains("NIGHT_MODE")) {
            // With no NIGHT_MODE key stored, the default mode is left untouched. Only a stored
            // true or false forces dark or light.
            AppCompatDelegate.setDefaultNightMode(preference.getBoolean("NIGHT_MODE", false)
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        String appLanguage = preference.getString("LANGUAGE_APP", "");
        // Takes the first two characters of the current locale's string form, so "en_US" gives
        // "en". It is used only when LANGUAGE_APP is still its empty default.
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        adContainer = findViewById(R.id.ad_container);
        clearListButton = findViewById(R.id.btn_clear_list);
        appUpdateManager = new AppUpdateManager(this);
        // Both listeners are attached before checkForUpdate, so the result of this first check
        // reaches them.
        appUpdateManager.addUpdateResultCallback(new UpdateCheckListener(this));
        appUpdateManager.registerListener(new UpdateStateListener(this));
        appUpdateManager.checkForUpdate();

        findViewById(R.id.btn_menu).setOnClickListener(new DrawerOpenListener(this));
        // Each shared listener class takes this activity plus a number, and 0 is the value used
        // for these drawer entries.
        findViewById(R.id.nav_help).setOnClickListener(new HelpOrDialogClickListener(this, 0));
        findViewById(R.id.nav_settings).setOnClickListener(new SettingsOrSortClickListener(this, 0));
        findViewById(R.id.nav_support).setOnClickListener(new ShowDialogOrSaveClickListener(this, 0));
        findViewById(R.id.nav_update).setOnClickListener(new UpdateOrDownloadClickListener(this, 0));
        // Each tap builds a new fragment instance. showFragment also closes the drawer.
        findViewById(R.id.nav_home).setOnClickListener(v -> showFragment(new DisplayHistoryFragment()));
        findViewById(R.id.nav_favorite).setOnClickListener(v -> showFragment(new AdFragment()));
        findViewById(R.id.nav_history).setOnClickListener(v -> showFragment(new DisplayFavoriteFragment()));
        findViewById(R.id.nav_requested).setOnClickListener(v -> showFragment(new DisplayRequestFragment()));
        findViewById(R.id.nav_search).setOnClickListener(v -> startActivity(new Intent(this, DisplaySearchActivity.class)));
        findViewById(R.id.nav_diy).setOnClickListener(v -> startActivity(new Intent(this, DIYActivity.class)));
        findViewById(R.id.nav_install).setOnClickListener(v -> new InstallFragment().show(getSupportFragmentManager(), "install"));
        findViewById(R.id.nav_icons).setOnClickListener(v -> startActivity(new Intent(this, IconDetailActivity.class)));
        // Clearing needs confirmation. Yes runs ClearListDialogListener, and No uses the shared
        // CancelDialogListener instance.
        clearListButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.dg_msg_clear_list)
                .setPositiveButton(R.string.msg_alert_yes, new ClearListDialogListener(this))
                .setNegativeButton(R.string.msg_alert_no, CancelDialogListener.instance)
                .show());

        MobileAds.initialize(this, new AdBannerSetup(this));

        // On a recreate the FragmentManager restores the previous fragment by itself, so one is
        // added here only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new DisplayHistoryFragment());
        }
    }

    // Puts the fragment in the container; only the favourites, history and requested lists can be cleared.
    public void showFragment(Fragment fragment) {
        // The commit runs asynchronously, and replace drops whichever fragment was in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        // The button shows only for AdFragment and DisplayRequestFragment, which nav_favorite and
        // nav_requested open. Every other fragment hides it.
        clearListButton.setVisibility(fragment instanceof AdFragment || fragment instanceof DisplayRequestFragment
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        // The check runs on every resume, including the first one right after onCreate.
        super.onResume();
        // An update downloaded while the app was away is offered again.
        appUpdateManager.checkForUpdate(new UpdateDownloadedListener(this));
    }

    public void popupSnackbarForCompleteUpdate() {
        // One offer at a time: the flag is set while the snackbar shows and cleared by its action.
        if (updatePending) {
            return;
        }
        updatePending = true;
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fragment_container),
                R.string.snackbar_update_downloaded, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.snackbar_action_restart, v -> {
            // Completing the update comes first, and the flag is reset afterwards on the UI thread
            // through ResetFlagRunnable.
            appUpdateManager.completeUpdate();
            runOnUiThread(new ResetFlagRunnable(this));
        });
        snackbar.show();
    }
}
