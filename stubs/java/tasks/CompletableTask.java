// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

/** A task its owner completes; a second completion throws. */
public class CompletableTask<T> extends Task<T> {
    public void setResult(T result) {
        if (!finish(result, null, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        if (!finish(null, e, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setCanceled() {
        if (!finish(null, null, true)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
