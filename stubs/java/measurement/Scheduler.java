// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The measurement worker thread: state is read and written only there. */
public final class Scheduler {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Measurement Worker");
            thread.setDaemon(true);
            worker = thread;
            return thread;
        }
    });

    public void runOnWorker(Runnable runnable) {
        executor.execute(runnable);
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
