/*
 * Handles a click in one of two ways, set by kind. Kind 0 takes a DisplaySearchActivity back to
 * MainActivity, and any other kind has an OtherAppsDialogFragment start a plain-text share intent.
 * The target's type must match the kind, or the cast fails.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.dialog.OtherAppsDialogFragment;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.ui.activity.display.DisplaySearchActivity;

public final class ShareOrHomeClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareOrHomeClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DisplaySearchActivity displaySearchActivity = (DisplaySearchActivity) this.target;
                Intent intent = new Intent(displaySearchActivity, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is reused and
                // the activities above it are finished, instead of a new copy being stacked on
                // top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                displaySearchActivity.startActivity(intent);
                return;
            default:
                OtherAppsDialogFragment shareDialog = (OtherAppsDialogFragment) this.target;
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", "Great MiBand 5 Display app at: https://play.google.com/store/apps/details?id=com.example.watchfaces");
                shareIntent.setType("text/plain");
                // On API 19 or lower the intent is wrapped in a chooser titled Share via; on later
                // versions it is started directly.
                shareDialog.startActivity(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? Intent.createChooser(shareIntent, "Share via") : shareIntent);
                return;
        }
    }
}
