// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

/** Thrown by getResult() of a failed task; the cause is the task's exception. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
