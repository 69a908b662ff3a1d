/*
 * Handles the publish click on the DIY screen. It encodes the chosen image as a Base64 PNG and
 * POSTs it with the base theme name through EncodedThemeRequest. A reply goes to
 * UploadResponseListener, which on success hides the container and exposes the download link.
 * Failures go to SlideshowResponseOrDiyErrorListener. While activity.uploading is true, further
 * clicks send nothing.
 */
package app.diy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class PublishClickListener implements View.OnClickListener {

    public final DIYActivity activity;
    public final ProgressBar progressBar;
    public final TextView previewView;
    public final RelativeLayout container;

    public PublishClickListener(DIYActivity activity, ProgressBar pb, TextView tv, RelativeLayout rl) {
        this.activity = activity;
        this.progressBar = pb;
        this.previewView = tv;
        this.container = rl;
    }
    @Override
    public final void onClick(View v) {
        DIYActivity activity = this.activity;
        ProgressBar progressBar = this.progressBar;
        TextView previewView = this.previewView;
        RelativeLayout container = this.container;
        // A base theme must be chosen first; without one the click only shows a toast, even when
        // an image is set.
        if (activity.folderName == null) {
            Toast.makeText(activity, R.string.toast_notice_select_base_theme, Toast.LENGTH_SHORT).show();
        } else if (activity.imagePath != null && !activity.uploading) {
            progressBar.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.GONE);
            Bitmap bm = BitmapFactory.decodeFile(activity.imagePath);
            // A missing or unreadable image gives no bitmap: nothing is sent.
            if (bm == null) {
                progressBar.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. The whole image is
            // re-encoded in memory before the Base64 step.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Base64.DEFAULT breaks the output into lines of 76 characters; the string is sent as
            // the encoded_string form field.
            final String encodedString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // A new queue is built on each publish click. Volley runs the request on worker
            // threads and delivers the listener callbacks on the main thread.
            RequestQueue requestQueue = Volley.newRequestQueue(activity);
            Request request = new EncodedThemeRequest(activity, Request.Method.POST, "http://server.example/miband4display/index.php?act=tools&job=diy",
                    new UploadResponseListener(activity, container),
                    new SlideshowResponseOrDiyErrorListener(activity),encodedString);
            // Allows 15000 ms per attempt instead of Volley's 2500 ms default, while keeping the
            // default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
            // Set once the request is queued. UploadResponseListener clears it only in its SUCCESS
            // branch.
            activity.uploading = true;
        }
    }
}
