// Stand-in for the Play Core tasks library (not served here): a small working task with a listener queue.
package playtasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/** A result that arrives later; queued listeners are delivered once it is complete. */
public class PlayTask<T> {
    public final Queue<ListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task's getResult throws a plain RuntimeException wrapping its exception
                // in this stub, where Play Core's task throws its own RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public PlayTask<T> addOnSuccessListener(Executor executor, final OnSuccessListener<? super T> listener) {
        listenerQueue.add(new ListenerEntry(executor) {
            @Override
            void deliver(final PlayTask<?> task) {
                if (isSuccessful()) {
                    this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                }
            }
        });
        flushIfComplete();
        return this;
    }

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception e) {
        complete(null, e);
    }

    /** Delivers and drops every queued listener, if the task is complete. */
    public void flushIfComplete() {
        if (!isComplete()) {
            return;
        }
        ListenerEntry entry;
        while ((entry = listenerQueue.poll()) != null) {
            entry.deliver(this);
        }
    }

    private void complete(T value, Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
        }
        flushIfComplete();
    }
}
