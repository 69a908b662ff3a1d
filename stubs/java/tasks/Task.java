// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.tasks.ResultDispatchTask;

/** A result that arrives later: success, failure or cancellation, each reported once to the listeners. */
public class Task<T> {
    private final Object lock = new Object();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<T> addOnSuccessListener(final Executor executor, final OnSuccessListener<? super T> listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public Task<T> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && getException() != null) {
                    listener.onFailure(getException());
                }
            }
        });
    }

    public Task<T> addOnCanceledListener(Executor executor, final OnCanceledListener listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    listener.onCanceled();
                }
            }
        });
    }

    public Task<T> addOnCompleteListener(Executor executor, final OnCompleteListener<T> listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    /** The task that the continuation returns for this task's result, once this one is done. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, R> continuation) {
        final CompletableTask<R> next = new CompletableTask<>();
        final ContinuationListener<T, R> chain = new ContinuationListener<>(continuation, next);
        addOnCompleteListener(executor, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                new ResultDispatchTask(task, chain, 5).run();
            }
        });
        return next;
    }

    boolean finish(T value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = cancel;
            result = value;
            exception = error;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
        return true;
    }

    private Task<T> addListener(final Executor executor, final Runnable call) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                executor.execute(call);
            }
        };
        synchronized (lock) {
            if (!complete) {
                listeners.add(delivery);
                return this;
            }
        }
        delivery.run();
        return this;
    }
}
