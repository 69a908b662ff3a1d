/*
 * Handles the answer for one category page. The shared parser appends its themes, and paging
 * advances or stops depending on how many were added.
 */
package app.display;

import com.android.volley.Response;

import org.json.JSONException;
import org.x2u.miband4display.R;

import app.response.RandomResponseListener;
import util.ErrorLog;

/**
 * Adds a category page to the grid; an empty page ends paging, and shows the empty message when
 * the category has no themes.
 */
public final class CategoryResponseListener implements Response.Listener<String> {
    public final DisplayCategoryFragment fragment;

    public CategoryResponseListener(DisplayCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // addThemes returns how many themes it added. A page of 12 moves currentPage from 1 to
            // 2 and lets the adapter ask for more again.
            if (RandomResponseListener.addThemes(response, fragment.themes, fragment.adapter) > 0) {
                fragment.currentPage++;
                fragment.adapter.loadingMore = false;
            } else {
                // Paging stops here: hasMore false and page 0 mark the category as fully loaded.
                fragment.hasMore = false;
                fragment.currentPage = 0;
                if (fragment.themes.isEmpty()) {
                    RandomResponseListener.showPopup(fragment.popupContainer, fragment.messageText, fragment.reloadButton, R.string.msg_list_empty, false);
                }
            }
        } catch (JSONException e) {
            // Unparsable JSON is logged with the fragment's tag and shown as a general problem,
            // with the popup's last flag true, as on a request failure.
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), fragment.TAG);
            RandomResponseListener.showPopup(fragment.popupContainer, fragment.messageText, fragment.reloadButton, R.string.toast_error_there_was_a_problem, true);
        }
    }
}
