package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.x2u.miband4display.R;

/**
 * Expands a bottom sheet dialog fully as soon as it is shown.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final BottomSheetShowListener INSTANCE = new BottomSheetShowListener();

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Casts to BottomSheetDialog, so it may only be set on such a dialog; any other DialogInterface throws
        // ClassCastException.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
