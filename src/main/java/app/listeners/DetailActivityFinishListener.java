/*
 * Calls finish on the DisplayDetailActivity it was built with whenever the attached view is
 * clicked, closing that screen.
 */
package app.listeners;

import android.view.View;

import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

public final class DetailActivityFinishListener implements View.OnClickListener {
    public final DisplayDetailActivity activity;

    public DetailActivityFinishListener(DisplayDetailActivity displayDetailActivity) {
        this.activity = displayDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        DisplayDetailActivity displayDetailActivity = this.activity;
        displayDetailActivity.finish();
    }
}
