/*
 * Holds the response handler for the random-themes grid and two helpers that other screens share.
 * onResponse calls addThemes, which strips the loading footer, parses the JSON and refreshes the
 * adapter. A positive count advances page and clears loadingMore, while zero sets page to 0 so
 * LoadMoreListener stops asking. showPopup sets the popup's message and toggles its reload button.
 */
package app.response;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;

import java.util.List;

import app.display.DisplayRandomFragment;
import model.ThemeItem;
import util.ErrorLog;

/**
 * Adds the random themes the server answered to the grid; an empty answer ends paging, and shows
 * the empty message when nothing was listed yet.
 */
public final class RandomResponseListener implements Response.Listener<String> {
    public final DisplayRandomFragment fragment;

    public RandomResponseListener(DisplayRandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A parse error inside addThemes skips both branches, leaving page and loadingMore
            // unchanged.
            if (addThemes(response, fragment.themes, fragment.themeAdapter) > 0) {
                fragment.page++;
                fragment.themeAdapter.loadingMore = false;
            } else {
                // When earlier pages exist, zero added only ends paging and the grid keeps its
                // items.
                fragment.page = 0;
                if (fragment.themes.isEmpty()) {
                    showPopup(fragment.popupContainer, fragment.messageView, fragment.reloadButton, R.string.msg_list_empty, false);
                }
            }
        } catch (JSONException e) {
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), "DisplayRandomFragment");
            showPopup(fragment.popupContainer, fragment.messageView, fragment.reloadButton, R.string.toast_error_there_was_a_problem, true);
        }
    }

    public static void showPopup(View popup, TextView message, View reload, int text, boolean retry) {
        popup.setVisibility(View.VISIBLE);
        message.setText(text);
        // retry false hides the button, as for the empty-list message; true shows it, as for
        // errors.
        reload.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the loading footer (a trailing null), then appends the themes of the server's answer,
     * "[{"msg":"DATA_NOT_FOUND"}]" being none; returns how many were added.
     */
    public static int addThemes(String response, List<ThemeItem> themes, RecyclerView.Adapter adapter) throws JSONException {
        // Only a trailing null is removed, so a first page without a footer keeps its last theme.
        if (!themes.isEmpty() && themes.get(themes.size() - 1) == null) {
            themes.remove(themes.size() - 1);
        }
        int added = 0;
        // The marker skips parsing but still notifies the adapter, so a removed footer disappears
        // from view.
        if (!response.equals("[{\"msg\":\"DATA_NOT_FOUND\"}]")) {
            JSONArray array = new JSONArray(response);
            // added doubles as the array index and ends equal to the array length. If
            // getJSONObject or getString throws, the themes already appended stay in the list and
            // the adapter is not notified.
            for (; added < array.length(); added++) {
                JSONObject object = array.getJSONObject(added);
                ThemeItem item = new ThemeItem();
                item.title = object.getString("title");
                item.coverUrl = "http://cdn.example/miband4display/public/files/display/cover/" + object.getString("img_url");
                item.size = Float.parseFloat(object.getString("size"));
                item.downloads = Integer.parseInt(object.getString("download"));
                item.changes = object.getString("changes");
                item.languageCount = object.getString("language").split(",").length;
                item.json = object.toString();
                themes.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        return added;
    }
}
