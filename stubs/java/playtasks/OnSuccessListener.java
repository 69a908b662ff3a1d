// Stand-in for the Play Core tasks library (not served here): a small working task with a listener queue.
package playtasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
