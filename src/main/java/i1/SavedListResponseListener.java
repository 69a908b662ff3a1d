/*
 * Turns a Volley string response into ThemeItem rows appended to the fragment's list, one page per
 * call. A fixed DATA_NOT_FOUND body either ends paging or, on the first load, shows an empty-list
 * message; any other body is parsed as a JSON array. On later loads the list's last entry is
 * removed before new rows go in. After that, page, the adapter and the loadingMore and firstLoad
 * flags are updated together.
 */
package i1;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.display.AdFragment;
import model.ThemeItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;
import com.android.volley.Response;
import util.ErrorLog;

public final class SavedListResponseListener implements Response.Listener<String> {
    public final AdFragment fragment;

    @Override // Response.Listener
    public void onResponse(String body) {
        TextView textView = fragment.statusText;
        int messageRes = R.string.toast_error_there_was_a_problem;
        // Compared as exact text, so the same message with different spacing is parsed as JSON
        // instead.
        if (body.equals("[{\"msg\":\"DATA_NOT_FOUND\"}]")) {
            if (!fragment.firstLoad) {
                // Paging resets to 0 and the last list entry is dropped, with no status message
                // shown.
                fragment.page = 0;
                fragment.themes.remove(fragment.themes.size() - 1);
                fragment.adapter.notifyDataSetChanged();
                fragment.adapter.loadingMore = false;
                return;
            }
            fragment.statusLayout.setVisibility(View.VISIBLE);
            fragment.retryView.setVisibility(View.GONE);
            textView = fragment.statusText;
            messageRes = R.string.msg_list_empty;
        } else {
            try {
                JSONArray array = new JSONArray(body);
                // An empty array returns here without changing page or the loadingMore flag, and
                // without removing the last entry.
                if (!(array.length() > 0)) {
                    Log.d("DisplayHistoryFragment", "No data found");
                    return;
                } else {
                    if (!fragment.firstLoad) {
                        // drop the trailing loading placeholder before appending the new page
                        List<ThemeItem> themes = fragment.themes;
                        themes.remove(themes.size() - 1);
                    }
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject item = array.getJSONObject(index);
                        // The getInt and getString calls whose results are dropped still throw
                        // JSONException when the key is missing, so such an item fails the whole
                        // response.
                        item.getInt("themeid");
                        String title = item.getString("title");
                        item.getString("description");
                        String coverUrl = "http://cdn.example/miband4display/public/files/display/cover/"
                                + item.getString("img_url");
                        item.getString("language");
                        String changes = item.getString("changes");
                        // Counts comma-separated codes: "en,de,fr" gives 3, and an empty string
                        // still gives 1.
                        int languageCount = item.getString("language").split(",").length;
                        // Only JSONException is caught below; a non-numeric size or download
                        // throws NumberFormatException out of onResponse.
                        float size = Float.parseFloat(item.getString("size"));
                        int downloads = Integer.parseInt(item.getString("download"));
                        ThemeItem themeItem = new ThemeItem();
                        themeItem.title = title;
                        themeItem.coverUrl = coverUrl;
                        themeItem.size = size;
                        themeItem.downloads = downloads;
                        themeItem.changes = changes;
                        themeItem.languageCount = languageCount;
                        themeItem.json = item.toString();
                        fragment.themes.add(themeItem);
                    }
                    // Page advances only after every item of the array was added.
                    fragment.page++;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.adapter.loadingMore = false;
                    fragment.firstLoad = false;
                    return;
                }
            } catch (JSONException e1) {
                // Items added before the failing one stay in the list and the trailing entry is
                // already removed, but notifyDataSetChanged is not called on this path.
                ErrorLog.log(e1, new StringBuilder("cannot parse json string. "), "DisplayHistoryFragment");
                fragment.statusLayout.setVisibility(View.VISIBLE);
                fragment.retryView.setVisibility(View.VISIBLE);
                textView = fragment.statusText;
                messageRes = R.string.toast_error_there_was_a_problem;
            }
        }
        textView.setText(messageRes);
    }

    public SavedListResponseListener(AdFragment fragment) {
        this.fragment = fragment;
    }
}
