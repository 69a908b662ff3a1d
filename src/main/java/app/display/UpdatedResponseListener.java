/*
 * Parses one page of the updated-themes list into the fragment's themes list. The DATA_NOT_FOUND
 * marker either ends paging or shows the empty popup, depending on firstLoad. Otherwise the
 * trailing loading footer is removed on later pages and each JSON object becomes a ThemeItem. Then
 * page advances and loadingMore is cleared so the next scroll can ask again. Parse errors show the
 * error popup with a reload button.
 */
package app.display;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;

import model.ThemeItem;
import util.ErrorLog;

/**
 * One page of the updated themes. [{"msg":"DATA_NOT_FOUND"}] on the first page is an empty list,
 * on a later page the end of the list.
 */
public final class UpdatedResponseListener implements Response.Listener<String> {
    public final DisplayUpdatedFragment fragment;

    public UpdatedResponseListener(DisplayUpdatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (response.equals("[{\"msg\":\"DATA_NOT_FOUND\"}]")) {
            if (!fragment.firstLoad) {
                // Paging ends: the loading footer goes and page 0 stops load more.
                fragment.page = 0;
                // The last entry is the null footer that LoadMoreListener added before this page
                // was requested.
                fragment.themes.remove(fragment.themes.size() - 1);
                fragment.themeAdapter.notifyDataSetChanged();
                fragment.themeAdapter.loadingMore = false;
            } else {
                fragment.popupContainer.setVisibility(View.VISIBLE);
                // No reload button here: an empty list is an answer, not a failure.
                fragment.reloadButton.setVisibility(View.GONE);
                fragment.messageView.setText(R.string.msg_list_empty);
            }
            return;
        }
        try {
            JSONArray array = new JSONArray(response);
            // An empty array returns early, leaving page, firstLoad, loadingMore and any footer as
            // they are.
            if (array.length() == 0) {
                Log.d("DisplayUpdatedFragment", "No data found");
                return;
            }
            if (!fragment.firstLoad) {
                fragment.themes.remove(fragment.themes.size() - 1);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ThemeItem theme = new ThemeItem();
                theme.title = object.getString("title");
                theme.coverUrl = "http://themes.example/miband4display/public/files/display/cover/" + object.getString("img_url");
                // The server sends size and download as strings, which are parsed here to float
                // and int.
                theme.size = Float.parseFloat(object.getString("size"));
                theme.downloads = Integer.parseInt(object.getString("download"));
                theme.changes = object.getString("changes");
                // Counts the comma-separated languages; for example "en,de,fr" gives 3.
                theme.languageCount = object.getString("language").split(",").length;
                theme.json = object.toString();
                fragment.themes.add(theme);
            }
            // page counts the pages received; LoadMoreListener passes it to the next
            // UpdatedThemeLoadTask.
            fragment.page++;
            fragment.themeAdapter.notifyDataSetChanged();
            fragment.themeAdapter.loadingMore = false;
            fragment.firstLoad = false;
        } catch (JSONException e) {
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), "DisplayUpdatedFragment");
            fragment.popupContainer.setVisibility(View.VISIBLE);
            fragment.reloadButton.setVisibility(View.VISIBLE);
            fragment.messageView.setText(R.string.toast_error_there_was_a_problem);
        }
    }
}
