/*
 * Volley success handler for the home feed's updated list. RandomResponseListener.addThemes strips
 * any loading footer, appends the parsed themes to updateItems and refreshes updateAdapter.
 * Unparsable JSON is logged, and the shared popup then shows an error message with the reload
 * button.
 */
package callbacks;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.x2u.miband4display.R;

import app.display.DisplayHistoryFragment;
import app.response.RandomResponseListener;
import util.ErrorLog;

/**
 * Fills the home feed's updated list from the server's answer.
 */
public final class UpdatedThemesListener implements Response.Listener<String> {
    public final DisplayHistoryFragment fragment;

    public UpdatedThemesListener(DisplayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The added count is ignored, so an empty answer shows no message here.
            RandomResponseListener.addThemes(response, fragment.updateItems, fragment.updateAdapter);
        } catch (JSONException e) {
            ErrorLog.log(e, new StringBuilder("cannot parse json string. "), "DisplayFragment");
            fragment.popupContainer.setVisibility(View.VISIBLE);
            fragment.reloadButton.setVisibility(View.VISIBLE);
            fragment.messageView.setText(R.string.toast_error_there_was_a_problem);
        }
    }
}
