// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import java.io.IOException;

/** The ad video player; load errors go to its callback, as exceptions or as errors by its config. */
public final class ExoVideoPlayer implements LoadErrorListener {
    public final Config config;
    public VideoPlayerCallback callback;

    public ExoVideoPlayer(Config config) {
        this.config = config;
    }

    public void onLoadFailed(IOException error) {
        new LoadErrorTask(this).dispatch(error);
    }

    public static final class Config {
        public final boolean reportErrorsAsExceptions;

        public Config(boolean reportErrorsAsExceptions) {
            this.reportErrorsAsExceptions = reportErrorsAsExceptions;
        }
    }
}
