/*
 * When the attached view is clicked, calls finish on the DisplayUpdatedActivity stored at
 * construction, closing that screen.
 */
package app.listeners;

import android.view.View;

import org.x2u.miband4display.ui.activity.display.DisplayUpdatedActivity;

public final class UpdatedActivityFinishListener implements View.OnClickListener {
    public final DisplayUpdatedActivity activity;

    public UpdatedActivityFinishListener(DisplayUpdatedActivity displayUpdatedActivity) {
        this.activity = displayUpdatedActivity;
    }

    @Override
    public final void onClick(View view) {
        DisplayUpdatedActivity displayUpdatedActivity = this.activity;
        displayUpdatedActivity.finish();
    }
}
