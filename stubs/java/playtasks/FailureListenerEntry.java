// Stand-in for the Play Core tasks library (not served here): a small working task with a listener queue.
package playtasks;

import java.util.concurrent.Executor;

public final class FailureListenerEntry extends ListenerEntry {
    private final OnFailureListener listener;

    public FailureListenerEntry(Executor executor, OnFailureListener listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    void deliver(final PlayTask<?> task) {
        if (task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(task.getException());
            }
        });
    }
}
