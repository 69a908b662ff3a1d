// Stand-in for the Play Core tasks library (not served here): a small working task with a listener queue.
package playtasks;

import java.util.concurrent.Executor;

/** A listener waiting in a task's queue, with the executor it runs on. */
public abstract class ListenerEntry {
    public final Executor executor;

    protected ListenerEntry(Executor executor) {
        this.executor = executor;
    }

    abstract void deliver(PlayTask<?> task);
}
