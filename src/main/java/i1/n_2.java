package i1;

import java.util.Collections;

import jobs.Job;
import runners.JobRunner;

/**
 * Type 0 expects an o target and ends the transaction; every other type expects a Job.
 */
public final class n_2 implements Runnable {
    public final int q;
    public final Object r;

    @Override
    public final void run() {
        switch (this.q) {
            case 0:
                ((o) this.r).q.onQuery("END TRANSACTION", Collections.emptyList());
                return;
            default:
                Job job = (Job) this.r;
                // Hands the job to its own executor wrapped in a JobRunner, so this call returns
                // without running the job.
                job.executor.submit(new JobRunner(job));
                return;
        }
    }

    public n_2(Object target, int type) {
        this.q = type;
        this.r = target;
    }
}
