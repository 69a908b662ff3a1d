// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.tasks.CallbackDispatchTask;

/** Reports a media load error to its listener on the main looper. */
public final class LoadErrorTask {
    public final LoadErrorListener listener;

    public LoadErrorTask(LoadErrorListener listener) {
        this.listener = listener;
    }

    public void dispatch(IOException error) {
        new Handler(Looper.getMainLooper()).post(new CallbackDispatchTask(error, this, 1));
    }
}
