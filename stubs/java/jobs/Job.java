// Stand-in for a Google library internal (shrunk in the build) that
// i1.EndTransactionOrSubmitRunnable hands to its own executor through a JobRunner: a job with its
// executor service. Called members only.
package jobs;

import java.util.concurrent.ExecutorService;

public abstract class Job {
    public final ExecutorService executor;

    protected Job(ExecutorService executor) {
        this.executor = executor;
    }

    /** The job's work, run on its executor by JobRunner. */
    public abstract void run();
}
