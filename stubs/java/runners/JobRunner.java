// Stand-in for a Google library internal (shrunk in the build): the Runnable that
// i1.EndTransactionOrSubmitRunnable submits to a Job's executor; it runs the job there.
package runners;

import jobs.Job;

public final class JobRunner implements Runnable {
    public final Job job;

    public JobRunner(Job job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.run();
    }
}
