/*
 * Turns the new-themes list into a search. The field and text given to newInstance become query
 * and filter in onCreate, so the inherited first load and later pages send them to the search
 * action instead of the new-themes one.
 */
package app.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Pages of themes whose FIELD (title, author) holds CONTENT (act=search), listed as the new themes
 * are.
 */
public class DisplaySearchFragment extends DisplayNewFragment {
    public String logTag = "DisplaySearchFragment";

    public static DisplaySearchFragment newInstance(String field, String content) {
        // The search is kept in the arguments Bundle, so a recreated fragment restores the same
        // field and text.
        Bundle args = new Bundle();
        args.putString("FIELD", field);
        args.putString("CONTENT", content);
        DisplaySearchFragment fragment = new DisplaySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before onCreateView, so the first inherited LoadTask
        // already carries the search. A missing field falls back to "title" and missing text to an
        // empty string.
        query = requireArguments().getString("FIELD", "title");
        filter = requireArguments().getString("CONTENT", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A reload asks again for the same field and text.
        reloadButton.setOnClickListener(v -> new LoadTask(page, query, filter).execute());
        return rootView;
    }

    @Override
    public InterstitialAdLoadCallback adLoadCallback() {
        return new SearchAdLoadCallback(this);
    }

    @Override
    public Request<String> request(int page, String field, String content) {
        // The inherited page, query and filter arrive here as page, field and content.
        return new SearchRequest(this, Request.Method.POST, "http://themes.example/miband4display/index.php?act=search",
                new ThemeListResponseListener(this), this, page, field, content);
    }
}
