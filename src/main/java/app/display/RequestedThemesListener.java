/*
 * Handles the first requested-themes response. It hides the spinner and lets
 * RandomResponseListener.addThemes parse the JSON into the fragment's list and refresh its
 * adapter. It then shows the empty-list message when zero themes were added, or an error message
 * when the JSON cannot be parsed.
 */
package app.display;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.x2u.miband4display.R;

import app.response.RandomResponseListener;
import util.ErrorLog;

/**
 * Lists the first page of requested themes, or the empty message.
 */
public final class RequestedThemesListener implements Response.Listener<String> {
    public final DisplayRequestFragment fragment;

    public RequestedThemesListener(DisplayRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.progressBar.setVisibility(View.GONE);
        try {
            // addThemes returns 0 both for the DATA_NOT_FOUND marker and for an empty JSON array.
            if (RandomResponseListener.addThemes(response, fragment.themeItems, fragment.adapter) == 0) {
                fragment.messageView.setVisibility(View.VISIBLE);
                fragment.messageView.setText(R.string.msg_list_empty);
            }
        } catch (JSONException e) {
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), fragment.tag);
            fragment.messageView.setVisibility(View.VISIBLE);
            fragment.messageView.setText(R.string.toast_error_there_was_a_problem);
        }
    }
}
