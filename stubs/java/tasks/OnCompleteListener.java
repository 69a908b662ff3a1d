// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
