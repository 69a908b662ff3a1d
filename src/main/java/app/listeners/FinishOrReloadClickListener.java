/*
 * On click, mode 0 finishes the DisplayNewActivity target, and any other mode starts a new
 * AdFragment load task for the fragment's current page on that task's executor.
 */
package app.listeners;

import android.view.View;

import app.display.AdFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class FinishOrReloadClickListener implements View.OnClickListener {
    public final int mode;
    public final java.lang.Object target;

    public FinishOrReloadClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                displayNewActivity.finish();
                return;
            default:
                AdFragment adFragment = (AdFragment) this.target;
                // The task is built for the fragment's current page value at the time of the
                // click.
                NetworkTask task = adFragment.new LoadTask(adFragment.page);
                String[] args = new String[0];
                // Runs the task through a TaskRunnable with no arguments and the value 1, as the
                // other reload paths do.
                task.executor.execute(new TaskRunnable(task, args, 1));
                return;
        }
    }
}
