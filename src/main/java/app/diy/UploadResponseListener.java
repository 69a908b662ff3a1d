/*
 * Handles the server's reply to a theme upload. It reads the first object of a JSON array and
 * switches on its error field, treating a missing field as SUCCESS. On success it hides the upload
 * container, shows the activity's download button and stores the returned link in downloadLink for
 * the download click. It also clears the uploading flag so another upload can be sent. Each known
 * error code only shows a toast and writes a log line.
 */
package app.diy;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;

import com.android.volley.Response;

public final class UploadResponseListener implements Response.Listener<String> {

    public final DIYActivity activity;
    public final RelativeLayout container;
    public UploadResponseListener(DIYActivity activity, RelativeLayout rl) {
        this.activity = activity;
        this.container = rl;
    }

    @Override
    public final void onResponse(String responseObject) {
        DIYActivity activity = this.activity;
        RelativeLayout container = this.container;
        String response = (String) responseObject;
        try {
            // Only the first element is read. An empty array, or text that is not a JSON array,
            // throws JSONException and ends up in the catch below.
            JSONObject responseObjectValue = (new JSONArray(response)).getJSONObject(0);
            // optString returns SUCCESS when error is absent, so a reply like [{"link":"..."}]
            // takes the success branch. An error value not listed here matches no case and leaves
            // the screen unchanged.
            switch (responseObjectValue.optString("error", "SUCCESS")) {
                case "ENCODED_STRING_NOT_FOUND": {
                    Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
                    Log.d(activity.tag, "ENCODED_STRING_NOT_FOUND");
                    break;
                }
                case "SAVE_IMAGE_FAIL": {
                    Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
                    Log.d(activity.tag, "SAVE_IMAGE_FAIL");
                    break;
                }
                case "CREATE_FAIL": {
                    Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
                    Log.d(activity.tag, "CREATE_FAIL");
                    break;
                }
                case "SUCCESS": {
                    // getString throws JSONException when link is missing, which skips the UI
                    // changes below.
                    String link = responseObjectValue.getString("link");
                    container.setVisibility(View.GONE);
                    activity.downloadButton.setVisibility(View.VISIBLE);
                    activity.downloadLink = link;
                    // Clearing the flag lets PublishClickListener send another upload.
                    activity.uploading = false;
                    break;
                }
            }
        } catch (JSONException e) {
            Log.d(activity.tag, "cannot parse json string. " + e.toString());
            // The raw reply is logged so the text that failed to parse can be inspected.
            Log.d(activity.tag, "response: " + response);
            Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
        }
    }
}
