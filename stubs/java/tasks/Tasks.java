// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.tasks.FutureTimeoutTask;

public final class Tasks {
    private Tasks() {
    }

    /** Runs the callable on the executor; its value or exception completes the returned task. */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        CompletableTask<T> task = new CompletableTask<>();
        executor.execute(new FutureTimeoutTask(task, callable, 1));
        return task;
    }
}
