// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutors {
    public static final ListeningExecutor BACKGROUND = new ListeningExecutorWrapper(Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AdWorker");
            thread.setDaemon(true);
            return thread;
        }
    }));

    private AdExecutors() {
    }
}
