/*
 * On click, mode 0 returns from a DisplayUpdatedActivity to MainActivity, and any other mode
 * starts a new load of a DisplayNewFragment's current page on the task's executor.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.display.DisplayNewFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.ui.activity.display.DisplayUpdatedActivity;

public final class HomeOrReloadClickListener implements View.OnClickListener {
    public final int mode;
    public final java.lang.Object target;

    public HomeOrReloadClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DisplayUpdatedActivity displayUpdatedActivity = (DisplayUpdatedActivity) this.target;
                Intent intent = new Intent(displayUpdatedActivity, (Class<?>) MainActivity.class);
                // Reuses an existing MainActivity and clears the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                displayUpdatedActivity.startActivity(intent);
                return;
            default:
                DisplayNewFragment displayNewFragment = (DisplayNewFragment) this.target;
                // Empty strings fill the last two arguments, where the filter submit path passes
                // the activity's order and filter JSON.
                NetworkTask task = displayNewFragment.new LoadTask(displayNewFragment.page, "", "");
                String[] args = new String[0];
                // Runs through a TaskRunnable with an empty argument array and the value 1.
                task.executor.execute(new TaskRunnable(task, args, 1));
                return;
        }
    }
}
