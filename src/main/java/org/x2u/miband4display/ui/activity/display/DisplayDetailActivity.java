/*
 * The locale is set first. Then the JSON extra is parsed to fill the text fields, the author link
 * and the cover. The themeId from that parse keys the history insert, the favourite lookup and the
 * request lookup that follow. The public fields hold state for the listeners built with this
 * activity: requestView's tag and requestedLanguage mirror the stored request, and nativeAd is
 * kept so onDestroy can release it. A native ad is requested on every creation and fills its view
 * only when it arrives.
 */
package org.x2u.miband4display.ui.activity.display;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;

import app.listeners.ActionClickListener;
import app.listeners.DetailActivityFinishListener;
import app.listeners.FavoriteOrInstallClickListener;
import app.listeners.FilterSubmitClickListener;
import app.listeners.NativeAdFailureListener;
import app.listeners.ThemeRequestClickListener;
import app.listeners.ToastActionClickListener;
import entity.ThemeRequestEntry;
import entity.ThemeHistoryEntry;
import locale.LocaleHelper;

/**
 * A theme's detail, opened with the theme's server JSON under the "JSON" extra: cover, fields,
 * favourite, translation request, author list, the theme dialog and a native ad. Opening it puts
 * the theme into the viewed history.
 */
public class DisplayDetailActivity extends AppCompatActivity {
    /**
     * The log tag used when the JSON cannot be parsed.
     */
    public String tag = "DisplayDetailActivity";
    public String json;
    /**
     * Keeps its default 0 if parsing fails before "themeid" is read. The database steps below
     * still run with whatever value it holds.
     */
    public int themeId;
    /**
     * Stays empty until loadRequestState finds a stored request for this theme.
     */
    public String requestedLanguage = "";
    public ImageView requestView;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appLanguage = getSharedPreferences("PREF_APP", MODE_PRIVATE).getString("LANGUAGE_APP", "");
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_display_detail);

        json = getIntent().getStringExtra("JSON");
        try {
            JSONObject theme = new JSONObject(json);
            themeId = theme.getInt("themeid");
            // Drops two characters from each end of the author value, so a 9-character value
            // yields its middle 5 characters. A value shorter than 4 characters makes substring
            // throw.
            String author = theme.getString("author").substring(2, theme.getString("author").length() - 2);
            ((TextView) findViewById(R.id.tv_title)).setText(theme.getString("title"));
            TextView authorView = findViewById(R.id.tv_author);
            authorView.setText(getResources().getString(R.string.label_author, author));
            // The bare author name goes in the tag for FilterSubmitClickListener to read.
            authorView.setTag(author);
            authorView.setOnClickListener(new FilterSubmitClickListener(this, 0));
            ((TextView) findViewById(R.id.tv_description)).setText(theme.getString("description"));
            ((TextView) findViewById(R.id.tv_size)).setText(theme.getString("size") + " KB");
            ((TextView) findViewById(R.id.tv_downloads)).setText(theme.getString("download"));
            ((TextView) findViewById(R.id.tv_views)).setText(theme.optString("views"));
            ((TextView) findViewById(R.id.tv_language)).setText(theme.getString("language"));
            // Glide loads the image asynchronously into iv_cover, from the server path plus
            // img_url.
            Glide.with(this).load("http://themes.example/miband4display/public/files/display/cover/" + theme.getString("img_url"))
                    .into((ImageView) findViewById(R.id.iv_cover));
        } catch (JSONException e) {
            // A failure is only logged. Fields set before the failing key keep their text, and the
            // rest keep what the layout gives them.
            Log.d(tag, "cannot parse json string. " + e);
        }

        // A history entry dated now is written on every creation of this screen, including
        // recreation after a configuration change.
        ThemeHistoryEntry entry = new ThemeHistoryEntry();
        entry.themeId = themeId;
        entry.dateAdd = new Date();
        AppDatabase.getInstance(this).themeHistoryDao().insertHistory(entry);

        ImageView favoriteView = findViewById(R.id.iv_favorite);
        // The theme counts as a favourite when the favourites table holds at least one row for its
        // id.
        boolean liked = AppDatabase.getInstance(this).themeDao().count(themeId) > 0;
        favoriteView.setImageResource(liked ? R.drawable.ic_action_favorites_selected : R.drawable.ic_action_favorite);
        // The tag records the current state, "like" or "unlike", next to the matching icon.
        favoriteView.setTag(liked ? "like" : "unlike");
        favoriteView.setOnClickListener(new FavoriteOrInstallClickListener(this, favoriteView, 0));

        requestView = findViewById(R.id.iv_request);
        requestView.setOnClickListener(new ThemeRequestClickListener(this, requestView));
        // Called after the request listener is attached, so the tag is set before any tap can
        // reach it.
        loadRequestState();

        // The three info labels share one ToastActionClickListener setup with the value 0.
        findViewById(R.id.tv_info_size).setOnClickListener(new ToastActionClickListener(this, 0));
        findViewById(R.id.tv_info_downloads).setOnClickListener(new ToastActionClickListener(this, 0));
        findViewById(R.id.tv_info_views).setOnClickListener(new ToastActionClickListener(this, 0));
        findViewById(R.id.iv_close).setOnClickListener(new DetailActivityFinishListener(this));
        findViewById(R.id.btn_theme_dialog).setOnClickListener(new ActionClickListener(this, 0));

        new AdLoader.Builder(this, getString(R.string.ad_native_unit_id))
                .forNativeAd(ad -> {
                    // Kept so onDestroy can release it. A second load would overwrite the
                    // reference.
                    nativeAd = ad;
                    NativeAdView adView = findViewById(R.id.native_ad_view);
                    TextView headline = adView.findViewById(R.id.tv_ad_headline);
                    headline.setText(ad.getHeadline());
                    adView.setHeadlineView(headline);
                    // The headline view is registered before setNativeAd, so the ad SDK knows
                    // which view shows which asset.
                    adView.setNativeAd(ad);
                    // The ad view shows only after a successful load. Failures go to
                    // NativeAdFailureListener instead.
                    adView.setVisibility(View.VISIBLE);
                })
                .withAdListener(new NativeAdFailureListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the stored translation request of this theme: the request icon's tag becomes the
     * requested language, or "none" when there is none.
     */
    public void loadRequestState() {
        // Reset first, so a theme with no stored request ends with the "none" tag.
        requestView.setTag("none");
        // Scans every stored request. When more than one matches the theme, the last one in list
        // order wins.
        for (ThemeRequestEntry request : AppDatabase.getInstance(this).themeRequestDao().getAll()) {
            if (request.themeId == themeId) {
                requestedLanguage = request.requestContent;
                requestView.setTag(requestedLanguage);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when no ad loaded before the screen closed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
