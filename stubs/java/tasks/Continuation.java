// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

/** Turns a finished task's result into the next task. */
public interface Continuation<T, R> {
    /**
     * This gets the finished task's result, unlike Play services, whose then() gets the Task.
     */
    Task<R> then(T result) throws Exception;
}
