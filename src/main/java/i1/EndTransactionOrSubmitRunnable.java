/*
 * Runs one of two deferred actions chosen by kind: reporting the end of a transaction to Room's
 * query callback, or submitting a Job.
 */
package i1;

import java.util.Collections;

import jobs.Job;
import runners.JobRunner;

/**
 * Type 0 expects a QueryInterceptorDatabase target and ends the transaction; every other type expects a Job.
 */
public final class EndTransactionOrSubmitRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((QueryInterceptorDatabase) this.target).queryCallback.onQuery("END TRANSACTION", Collections.emptyList());
                return;
            default:
                Job job = (Job) this.target;
                // The job goes onto its own executor, wrapped in a JobRunner.
                job.executor.submit(new JobRunner(job));
                return;
        }
    }

    public EndTransactionOrSubmitRunnable(Object target, int type) {
        this.kind = type;
        this.target = target;
    }
}
