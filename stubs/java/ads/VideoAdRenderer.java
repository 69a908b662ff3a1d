// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackDispatchTask;

/** Renders an ad into a web view on the main looper and hooks up the ad's click listener. */
public final class VideoAdRenderer {
    public final AdConfig adConfig;

    public VideoAdRenderer(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void render(AdWebView webView) {
        new Handler(Looper.getMainLooper()).post(new CallbackDispatchTask(this, webView, 4));
    }

    public static final class AdConfig {
        public final AdClickListener clickListener;

        public AdConfig(AdClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
