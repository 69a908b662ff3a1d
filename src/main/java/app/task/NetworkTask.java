package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.runnable.TaskRunnable;

/**
 * Background task in the style of AsyncTask: {@link #doInBackground} runs on {@link #executor},
 * {@link #onPreExecute} and {@link #onPostExecute} on the main thread, through TaskRunnable.
 */
public abstract class NetworkTask<T> {
    /**
     * Daemon threads never keep the process alive. The cached pool reuses idle threads and adds
     * one per concurrent task.
     */
    public static final Executor POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "NetworkTask");
        thread.setDaemon(true);
        return thread;
    });

    public final Executor executor = POOL;
    /**
     * Bound to the main looper whatever thread creates the task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void onPreExecute() {
    }

    public abstract Void doInBackground(String[] params);

    public void onProgressUpdate() {
    }

    public void onPostExecute() {
    }

    public void onCancelled() {
    }

    public final void execute(String... params) {
        // Returns at once. params is handed on as the same array.
        executor.execute(new TaskRunnable(this, params, 1));
    }
}
