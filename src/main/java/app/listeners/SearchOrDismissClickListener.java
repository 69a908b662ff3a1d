package app.listeners;

import android.view.View;

import app.dialog.OtherAppsDialogFragment;

import org.x2u.miband4display.ui.activity.display.DisplaySearchActivity;

/**
 * Kind 0 runs a search on DisplaySearchActivity; any other kind calls dismiss() on an
 * OtherAppsDialogFragment. The target must match the kind.
 */
public final class SearchOrDismissClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * This must be a DisplaySearchActivity for kind 0 and an OtherAppsDialogFragment otherwise. A
     * mismatch throws ClassCastException on click.
     */
    public final Object target;

    public SearchOrDismissClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DisplaySearchActivity displaySearchActivity = (DisplaySearchActivity) this.target;
                // The clicked view is not passed on; performSearch reads its own input.
                displaySearchActivity.performSearch();
                return;
            default:
                OtherAppsDialogFragment shareDialog = (OtherAppsDialogFragment) this.target;
                shareDialog.dismiss();
                return;
        }
    }
}
