/*
 * Turns the server's reply for one page of the new-themes list into ThemeItems for
 * DisplayNewFragment. A reply that means no data either ends paging, when a loading footer is
 * showing, or shows the empty-list popup on the first load. Any other reply is parsed as a JSON
 * array. Each object becomes a ThemeItem appended to the fragment's themes, and then the page
 * number advances. Malformed JSON shows an error popup with reload.
 */
package app.display;

import util.ErrorLog;
import model.ThemeItem;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;

public final class ThemeListResponseListener implements Response.Listener<String> {
    public final DisplayNewFragment fragment;

    public ThemeListResponseListener(DisplayNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        DisplayNewFragment displayFragment = fragment;
        String strResponse = response;
        // The server signals no rows with this exact string; any other text, even with different
        // spacing, goes to the JSON parser.
        boolean isListEmpty = strResponse
                .equals("[{\"msg\":\"DATA_NOT_FOUND\"}]");

        if (isListEmpty) {
            // When firstLoad is false a footer is already showing, so an empty page ends paging:
            // page resets to 0, which stops ThemeLoadMoreListener from asking again.
            if (!displayFragment.firstLoad) {
                displayFragment.page = 0;
                // Removes the trailing null footer that ThemeLoadMoreListener added before it
                // started the load.
                displayFragment.themes.remove(displayFragment.themes.size() - 1);
                displayFragment.adapter.notifyDataSetChanged();
                displayFragment.adapter.loadingMore = false;
            } else {
                // On the first load, an empty result shows the empty-list message; reload stays
                // hidden.
                displayFragment.popupContainer.setVisibility(View.VISIBLE);
                displayFragment.reloadButton.setVisibility(View.GONE);
                displayFragment.messageView.setText(R.string.msg_list_empty);
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(strResponse);
                int length = jsonArray.length();

                // An empty array only writes to the log; page, the footer and firstLoad stay as
                // they were.
                if (length > 0) {
                    if (!displayFragment.firstLoad) {
                        //ignore loading status
                        displayFragment.themes.remove(displayFragment.themes.size() - 1);
                    }

                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int themeId = jsonObject.getInt("themeid");
                        String title = jsonObject.getString("title");
                        String description = jsonObject.getString("description");
                        // The cover URL is the fixed cover folder followed by the server's img_url
                        // value.
                        String imgUrl = "http://themes.example/miband4display/public/files/display/cover/"
                                + jsonObject.getString("img_url");
                        String language = jsonObject.getString("language");
                        String changes = jsonObject.getString("changes");
                        // Counts comma-separated entries: "en,de,fr" gives 3, and an empty string
                        // still gives 1, because split returns one empty element.
                        int languageCount = jsonObject.getString("language").split(",").length;
                        // size and download arrive as JSON strings and are parsed here, so "2.5"
                        // becomes 2.5f.
                        float size = Float.parseFloat(jsonObject.getString("size"));
                        int downloads = Integer.parseInt(jsonObject.getString("download"));

                        ThemeItem theme = new ThemeItem();
                        theme.title = title;
                        theme.coverUrl = imgUrl;
                        theme.size = size;
                        theme.downloads = downloads;
                        theme.changes = changes;
                        theme.languageCount = languageCount;
                        // Keeps the whole server object as JSON text, including fields not copied
                        // into ThemeItem.
                        theme.json = jsonObject.toString();

                        displayFragment.themes.add(theme);
                    }

                    // page advances only after a non-empty page, so the next load asks for the
                    // following one; firstLoad turns false, so later replies remove the footer
                    // first.
                    displayFragment.page = displayFragment.page + 1;
                    displayFragment.adapter.notifyDataSetChanged();
                    displayFragment.adapter.loadingMore = false;
                    displayFragment.firstLoad = false;
                } else {
                    Log.d("DisplayNewFragment", "No data found");
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key ends up here: the popup shows a general error
                // with reload visible.
                ErrorLog.log(e, new StringBuilder("cannot parse json string. "), "DisplayNewFragment");
                displayFragment.popupContainer.setVisibility(View.VISIBLE);
                displayFragment.reloadButton.setVisibility(View.VISIBLE);
                displayFragment.messageView.setText(R.string.toast_error_there_was_a_problem);
            }
        }
    }
}
