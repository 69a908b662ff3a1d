/*
 * The app language is read before inflating. Then the six rows and the toolbar's back arrow all
 * route through one onClick, where the view id picks the dialog and any other view closes the
 * screen. Each dialog is shown with its own tag on the support FragmentManager. A fragment
 * lifecycle callback runs whenever a fragment of that manager is detached. If languageChanged was
 * set by then, it recreates the activity, so attachBaseContext and onCreate apply the new
 * language.
 */
package org.x2u.miband4display.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.x2u.miband4display.R;

import app.dialog.InstallMethodDialog;
import app.dialog.LanguageAppDialog;
import app.dialog.OtherAppsDialogFragment;
import app.dialog.ScanBleDialogFragment;
import app.dialog.SettingsDialogFragment;
import app.dialog.ThemeAppDialog;
import locale.LocaleHelper;

/**
 * Settings screen: language, light or dark theme, about, other apps and share, band pairing and
 * install method, each opening its dialog. A language picked in LanguageAppDialog sets
 * languageChanged, and the screen restarts in that language once the dialog has gone.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public so it can be set from outside this class. Only the detach callback reads it, and it
     * resets the flag to false before recreating so a later dialog does not cause a second
     * restart.
     */
    public boolean languageChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set app language based on the previous settings.
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        final String appLanguage = preference.getString("LANGUAGE_APP", "");
        final String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_settings);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(this);

        findViewById(R.id.tv_settings_language).setOnClickListener(this);
        findViewById(R.id.tv_settings_theme).setOnClickListener(this);
        findViewById(R.id.tv_settings_about).setOnClickListener(this);
        findViewById(R.id.tv_settings_other_apps).setOnClickListener(this);
        findViewById(R.id.tv_settings_pairing).setOnClickListener(this);
        findViewById(R.id.tv_settings_install_method).setOnClickListener(this);

        // The false argument limits the callback to fragments of this manager, not their child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // LanguageItemClickListener sets the flag right after dismissing the dialog.
                if (languageChanged) {
                    languageChanged = false;
                    // Posting defers recreate to a later turn of the main thread, after the detach
                    // callback has returned, instead of recreating in the middle of it.
                    getWindow().getDecorView().post(SettingsActivity.this::recreate);
                }
            }
        }, false);
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int id = view.getId();
        // The row ids are compared one by one, and the first match opens its dialog.
        if (id == R.id.tv_settings_language) {
            new LanguageAppDialog().show(fragmentManager, "LANGUAGE_APP_DIALOG");
        } else if (id == R.id.tv_settings_theme) {
            new ThemeAppDialog().show(fragmentManager, "THEME_APP_DIALOG");
        } else if (id == R.id.tv_settings_about) {
            new SettingsDialogFragment().show(fragmentManager, "ABOUT_DIALOG");
        } else if (id == R.id.tv_settings_other_apps) {
            new OtherAppsDialogFragment().show(fragmentManager, "OTHER_APPS_DIALOG");
        } else if (id == R.id.tv_settings_pairing) {
            new ScanBleDialogFragment().show(fragmentManager, "SCAN_BLE_DIALOG");
        } else if (id == R.id.tv_settings_install_method) {
            new InstallMethodDialog().show(fragmentManager, "INSTALL_METHOD_DIALOG");
        } else {
            // Any view without a matching id ends the screen. Here that can only be the toolbar
            // navigation button.
            finish();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
