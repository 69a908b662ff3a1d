// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /** Runs the listener at once on the thread that completes the task. */
    public static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private TaskExecutors() {
    }
}
