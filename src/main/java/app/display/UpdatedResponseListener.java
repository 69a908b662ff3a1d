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
        DisplayUpdatedFragment f = fragment;
        if (response.equals("[{\"msg\":\"DATA_NOT_FOUND\"}]")) {
            if (!f.canLoadMore) {
                // Paging ends: the loading footer goes and page 0 stops load more.
                f.page = 0;
                f.themes.remove(f.themes.size() - 1);
                f.themeAdapter.notifyDataSetChanged();
                f.themeAdapter.loadingMore = false;
            } else {
                f.popupContainer.setVisibility(View.VISIBLE);
                f.reloadButton.setVisibility(View.GONE);
                f.messageView.setText(R.string.msg_list_empty);
            }
            return;
        }
        try {
            JSONArray array = new JSONArray(response);
            if (array.length() == 0) {
                Log.d("DisplayUpdatedFragment", "No data found");
                return;
            }
            if (!f.canLoadMore) {
                f.themes.remove(f.themes.size() - 1);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ThemeItem theme = new ThemeItem();
                theme.title = object.getString("title");
                theme.coverUrl = "http://themes.example/miband4display/public/files/display/cover/" + object.getString("img_url");
                theme.size = Float.parseFloat(object.getString("size"));
                theme.downloads = Integer.parseInt(object.getString("download"));
                theme.changes = object.getString("changes");
                theme.languageCount = object.getString("language").split(",").length;
                theme.json = object.toString();
                f.themes.add(theme);
            }
            f.page++;
            f.themeAdapter.notifyDataSetChanged();
            f.themeAdapter.loadingMore = false;
            f.canLoadMore = false;
        } catch (JSONException e) {
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), "DisplayUpdatedFragment");
            f.popupContainer.setVisibility(View.VISIBLE);
            f.reloadButton.setVisibility(View.VISIBLE);
            f.messageView.setText(R.string.toast_error_there_was_a_problem);
        }
    }
}
