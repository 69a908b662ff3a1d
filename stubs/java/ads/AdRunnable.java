// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** Runs a controller's work and counts it as done for the controller. */
public final class AdRunnable implements Runnable {
    public final AdViewController controller;
    public final Runnable work;
    public final int kind;

    public AdRunnable(AdViewController controller, Runnable work, int kind, Object unused) {
        this.controller = controller;
        this.work = work;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            work.run();
        } finally {
            controller.completedTasks.incrementAndGet();
        }
    }
}
