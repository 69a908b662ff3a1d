// Stand-in for the Google Play services tasks library (not served here): a small working task with listeners.
package tasks;

/** Carries a continuation and the chained task it completes from the task the continuation returns. */
public final class ContinuationListener<T, R> implements OnSuccessListener<R>, OnFailureListener, OnCanceledListener {
    public final Continuation<T, R> continuation;
    public final CompletableTask<R> resultTask;

    public ContinuationListener(Continuation<T, R> continuation, CompletableTask<R> resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onSuccess(R result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }
}
