// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import app.tasks.AssetPackScanTask;

/** Hosts an ad's video view; when the video ends, its state is refreshed and marked completed on the main looper. */
public final class VideoHost {
    public final VideoView view = new VideoView();

    public void onVideoCompleted() {
        new Handler(Looper.getMainLooper()).post(new AssetPackScanTask(this, 1));
    }

    public static final class VideoView {
        public final VideoState videoState = new VideoState();
    }
}
