/*
 * Shows the themes of one author. It first applies the saved app language, or the system one,
 * before inflating its layout. It then reads the author and a title pattern from the JSON extra
 * and adds a DisplaySearchFragment keyed on "author" to the container. Back closes the screen, and
 * MobileAds is initialised with an ad listener as the last step of onCreate.
 */
package org.x2u.miband4display.ui.activity.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;

import app.display.DisplaySearchFragment;
import app.listeners.AdLoadListener;
import locale.LocaleHelper;

/**
 * The themes of one author. The JSON extra is {"author":…,"note":…}; the note is the title's
 * format, such as "Author: %s".
 */
public class DisplayTagActivity extends AppCompatActivity {
    public LinearLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        String appLanguage = preference.getString("LANGUAGE_APP", "");
        // Only the first two characters of the locale's string form are kept, so a locale printed
        // as "en_US" gives "en".
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        // Runs before setContentView, so the layout's strings are inflated under the chosen
        // language. An empty stored value means no app language was chosen and the system one is
        // used.
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_display_tag);

        adContainer = findViewById(R.id.ll_ad_container);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Stays empty if the extra cannot be parsed, and the fragment below is then still added
        // with an empty author.
        String author = "";
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("JSON"));
            // The note is used as a format pattern with the author as its only argument: note
            // "Author: %s" and author "X" give the title "Author: X".
            author = json.getString("author");
            ((TextView) findViewById(R.id.tv_title)).setText(String.format(json.getString("note"), author));
        } catch (JSONException e) {
            Log.d("DisplayTagActivity", "cannot parse json string. " + e);
        }
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, DisplaySearchFragment.newInstance("author", author)).commit();
        }
        MobileAds.initialize(this, new AdLoadListener(this, 0));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
