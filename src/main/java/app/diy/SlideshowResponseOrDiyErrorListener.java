/*
 * Plays one of two roles, depending on its target. As a Volley error listener for a DIYActivity,
 * it logs the failure and shows a toast. As a response listener for a DisplayHistoryFragment, it
 * parses a JSON array of themes into ThemeItem objects, appends them to the fragment's newItems
 * and refreshes newAdapter. Each method casts target to its own class, so a given instance can
 * serve only one of these roles.
 */
package app.diy;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.display.DisplayHistoryFragment;
import model.ThemeItem;

public final class SlideshowResponseOrDiyErrorListener implements Response.ErrorListener, Response.Listener<String> {

    public final Object target;
    public SlideshowResponseOrDiyErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DIYActivity activity = (DIYActivity) this.target;
        Log.d(activity.tag, "Server error or return a invalid json or html. " + error.toString());
        Toast.makeText(activity, R.string.msg_server_cannot_access, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResponse(String response) {
        DisplayHistoryFragment fragment = (DisplayHistoryFragment) this.target;
        // The server signals an empty result with this exact text. It is compared as a plain
        // string before any parsing; a reply that differs in any character goes on to JSON
        // parsing.
        String theme_id_default = "[{\"msg\":\"DATA_NOT_FOUND\"}]";
        boolean isDefault = response.equals(theme_id_default);
        if (!isDefault){
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        int themeId = object.getInt("themeid");
                        String title = object.getString("title");
                        // Drops two characters from each end of the author value; for example,
                        // ["x1"] becomes x1.
                        String author = object.getString("author").substring(2, object.getString("author").length() - 2);
                        String description = object.getString("description");
                        // Only the file name comes from the server; it is appended to the fixed
                        // cover path.
                        String imageUrl = "http://server.example/miband4display/public/files/display/cover/" + object.getString("img_url");
                        String language = object.getString("language");
                        String changes = object.getString("changes");
                        // Counts the comma-separated entries: "en,vi" gives 2, and an empty string
                        // still gives 1, because split returns the whole string as one element.
                        int languageInt = object.getString("language").split(",").length;
                        float size = Float.parseFloat(object.getString("size"));
                        int download = Integer.parseInt(object.getString("download"));
                        ThemeItem item = new ThemeItem();
                        item.title = title;
                        item.author = author;
                        item.coverUrl = imageUrl;
                        item.size = size;
                        item.downloads = download;
                        item.changes = changes;
                        item.languageCount = languageInt;
                        // Keeps the full server object as text, so fields not copied into the item
                        // stay available.
                        item.json = object.toString();
                        fragment.newItems.add(item);
                    }
                    // The adapter is notified once, after the loop; items are appended after
                    // whatever newItems already held.
                    fragment.newAdapter.notifyDataSetChanged();
                } else {
                    Log.d("DisplayFragment", "No data found");
                }
            } catch (JSONException e) {
                // A missing or mistyped field stops the loop and shows the fragment's error popup
                // with its reload button.
                Log.d("DisplayFragment", "cannot parse json string. " + e.toString());
                fragment.popupContainer.setVisibility(View.VISIBLE);
                fragment.reloadButton.setVisibility(View.VISIBLE);
                fragment.messageView.setText(R.string.toast_error_there_was_a_problem);
            }
        }

    }
}
