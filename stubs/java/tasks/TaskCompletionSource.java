// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

public class TaskCompletionSource<T> {
    public final CompletableTask<T> task = new CompletableTask<>();

    public Task<T> getTask() {
        return task;
    }
}
