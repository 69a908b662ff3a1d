/*
 * The locale is set, then saved searches are loaded from the "SEARCH_HISTORY" preference, which
 * holds a JSON array of strings, into searchHistory and drawn as tappable rows. performSearch
 * ignores blank input. Otherwise it records the text through saveSearchHistory and puts a fresh
 * DisplaySearchFragment with the key "title" into the container. saveSearchHistory edits the list,
 * writes it back to preferences and redraws the rows, so the list, the stored array and the shown
 * rows stay in step.
 */
package org.x2u.miband4display.ui.activity.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.x2u.miband4display.R;

import java.util.ArrayList;
import java.util.List;

import app.display.DisplaySearchFragment;
import app.diy.InstallOrSearchClickListener;
import app.listeners.SearchOrDismissClickListener;
import app.listeners.ShareOrHomeClickHandler;
import locale.LocaleHelper;

/**
 * Search by theme title. Each search is saved, newest first, in the "SEARCH_HISTORY" preference;
 * a history entry searches again.
 */
public class DisplaySearchActivity extends AppCompatActivity {
    /**
     * At most ten searches are kept.
     */
    public static final int HISTORY_SIZE = 10;

    public EditText searchInput;
    public LinearLayout historyContainer;
    /**
     * Newest first, and it mirrors the stored preference array.
     */
    public final List<String> searchHistory = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        String appLanguage = preference.getString("LANGUAGE_APP", "");
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_display_search);

        searchInput = findViewById(R.id.et_search);
        historyContainer = findViewById(R.id.ll_search_history);
        findViewById(R.id.btn_search).setOnClickListener(new SearchOrDismissClickListener(this, 0));
        findViewById(R.id.iv_home).setOnClickListener(new ShareOrHomeClickHandler(this, 0));
        try {
            // A missing key parses as the empty array "[]", so a first run starts with no history.
            JSONArray saved = new JSONArray(preference.getString("SEARCH_HISTORY", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                searchHistory.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // An unreadable stored value gives an empty list. The stored string stays as it is
            // until the next save overwrites it.
            searchHistory.clear();
        }
        showSearchHistory();
    }

    // Lists the themes whose title holds the typed text.
    public void performSearch() {
        // Trimming means input of only spaces counts as empty.
        String content = searchInput.getText().toString().trim();
        if (content.equals("")) {
            // Nothing is saved or searched for empty input.
            return;
        }
        saveSearchHistory(searchHistory, content);
        // replace drops the previous result fragment, so only the latest search is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DisplaySearchFragment.newInstance("title", content)).commit();
    }

    // Puts the text first in the history, once, keeps the newest HISTORY_SIZE and stores them.
    public void saveSearchHistory(List<String> history, String content) {
        // A repeated search moves to the front instead of appearing twice, so ["a","b","c"] plus
        // "b" becomes ["b","a","c"].
        history.remove(content);
        history.add(0, content);
        // Drops the oldest entries from the end until ten remain.
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        // apply writes to disk asynchronously, and the in-memory list is already updated.
        getSharedPreferences("PREF_APP", MODE_PRIVATE).edit()
                .putString("SEARCH_HISTORY", new JSONArray(history).toString()).apply();
        showSearchHistory();
    }

    public void showSearchHistory() {
        // Cleared first, so redrawing never duplicates rows.
        historyContainer.removeAllViews();
        for (String content : searchHistory) {
            TextView entry = new TextView(this);
            // The padding values are raw pixels, not dp.
            entry.setPadding(0, 12, 0, 12);
            entry.setText(content);
            // Every row shares InstallOrSearchClickListener with the value 1, which handles the
            // repeat search.
            entry.setOnClickListener(new InstallOrSearchClickListener(this, 1));
            historyContainer.addView(entry);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
