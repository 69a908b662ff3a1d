// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import java.util.concurrent.Executor;

public final class ListeningExecutorWrapper implements ListeningExecutor {
    public final Executor executor;

    public ListeningExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
