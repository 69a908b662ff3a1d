// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.CallbackDispatchTask;

/** Moves an ad view's slow work from the main looper onto the background executor. */
public final class AdViewController {
    public final AtomicInteger completedTasks = new AtomicInteger();

    public void runInBackground(Runnable work) {
        new Handler(Looper.getMainLooper()).post(new CallbackDispatchTask(this, work, 2));
    }
}
