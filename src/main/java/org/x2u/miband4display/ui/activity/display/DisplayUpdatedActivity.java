/*
 * Hosts the full list of updated themes. After applying the saved or system language it inflates
 * its layout and wires back and home to their listeners. On first creation only, it adds a
 * DisplayUpdatedFragment whose TYPE argument is "updated". It then initialises MobileAds with a
 * listener that takes this activity.
 */
package org.x2u.miband4display.ui.activity.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.x2u.miband4display.R;

import app.display.DisplayUpdatedFragment;
import app.listeners.HomeOrReloadClickListener;
import app.listeners.UpdatedActivityAdLoadListener;
import app.listeners.UpdatedActivityFinishListener;
import locale.LocaleHelper;

/**
 * "View all" of the home feed's updated themes: DisplayUpdatedFragment with TYPE "updated", back,
 * home and a banner.
 */
public class DisplayUpdatedActivity extends AppCompatActivity {
    public LinearLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        String appLanguage = preference.getString("LANGUAGE_APP", "");
        // The system language is cut to its first two characters, e.g. "fr_FR" becomes "fr", and
        // is used only when no app language is stored.
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_display_updated);

        adContainer = findViewById(R.id.ll_ad_container);
        findViewById(R.id.iv_back).setOnClickListener(new UpdatedActivityFinishListener(this));
        findViewById(R.id.iv_home).setOnClickListener(new HomeOrReloadClickListener(this, 0));

        // Without this check a recreated activity would add a second fragment on top of the one
        // the fragment manager restores.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("TYPE", "updated");
            DisplayUpdatedFragment fragment = new DisplayUpdatedFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
        MobileAds.initialize(this, new UpdatedActivityAdLoadListener(this));
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before the activity uses it, so resources
        // resolved through this context go through the helper.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
