/*
 * Either enforces a timeout on a running future or runs a callable and stores its outcome in a
 * CompletableTask, chosen by the tag.
 */
package app.tasks;

import app.billing.BillingLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import tasks.CompletableTask;

public final class FutureTimeoutTask implements Runnable {
    public final int kind;
    public final Object task;
    public final Object callable;

    public FutureTimeoutTask(Object future,Object callable,int tag) {
        this.kind = tag;
        this.task = future;
        this.callable = callable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Future future = (Future) this.task;
                Runnable onTimeout = (Runnable) this.callable;
                // Only a future still running is cancelled, with interruption; the optional
                // onTimeout callback runs after the warning.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            default:
                CompletableTask resultTask=(CompletableTask)task;
                try{
                    // The result is set only when call returns normally.
                    resultTask.setResult(((Callable)callable).call());
                } catch (final Exception EXCEPTION) {
                    resultTask.setException(EXCEPTION);
                } catch (final Throwable ANY_THROWABLE) {
                    resultTask.setException(new RuntimeException(ANY_THROWABLE));
                }
        }
    }
}
