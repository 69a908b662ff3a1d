/*
 * Runnable that, when run, sets MainActivity's updatePending flag back to false.
 */
package app.diy;

import org.x2u.miband4display.MainActivity;

public final class ResetFlagRunnable implements Runnable {
    public final MainActivity activity;

    public ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.updatePending = false;
    }
}
