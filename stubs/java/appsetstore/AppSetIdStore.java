// Stand-in for the Google Play services app set library (not served here): the app set id kept in preferences.
package appsetstore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.tasks.ResultDispatchTask;

import tasks.Task;
import tasks.TaskCompletionSource;

/** The app set id: kept while it is used, replaced once unused for 13 months (390 days). */
public final class AppSetIdStore {
    public static final long VALIDITY_MILLIS = 390L * 24 * 60 * 60 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AppSet");
            thread.setDaemon(true);
            return thread;
        }
    });

    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }

    /** Last use plus 13 months; -1 when the id was never used. */
    public long getValidUntil() {
        long lastUsed = getPreferences(context).getLong("app_set_id_last_used_time", -1L);
        return lastUsed == -1L ? -1L : lastUsed + VALIDITY_MILLIS;
    }

    public static void markUsed(Context context) {
        getPreferences(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).apply();
    }

    public Task<appset.AppSetIdInfo> getAppSetIdInfo() {
        TaskCompletionSource<appset.AppSetIdInfo> source = new TaskCompletionSource<>();
        EXECUTOR.execute(new ResultDispatchTask(this, source, 3));
        return source.getTask();
    }
}
