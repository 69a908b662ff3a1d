/*
 * Dispatches a view click by the integer mode to one of three targets: mode 0 opens a date-format
 * dialog over a DisplayDetailActivity, mode 1 hands the click to DisplayNewActivity.onViewClick,
 * and any other mode opens a file picker from an InstallFragment. The target is cast to the type
 * its mode expects, so a mismatched mode and target throws ClassCastException on click.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog.DateFormatFragment;
import app.dialog.InstallFragment;

import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0, 1, or anything else.
     */
    public final int mode;
    /**
     * Must be a DisplayDetailActivity for mode 0, a DisplayNewActivity for mode 1, and an
     * InstallFragment otherwise.
     */
    public final java.lang.Object target;

    public ActionClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DisplayDetailActivity activity = (DisplayDetailActivity) this.target;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                String str = activity.json;
                Bundle bundle = new Bundle();
                // The activity's json string goes to the dialog under the "JSON" key.
                bundle.putString("JSON", str);
                DateFormatFragment dateFormatFragment = new DateFormatFragment();
                dateFormatFragment.setArguments(bundle);
                dateFormatFragment.setCancelable(true);
                dateFormatFragment.show(fragmentManager, "theme detail dialog");
                return;
            case 1:
                DisplayNewActivity.onViewClick((DisplayNewActivity) this.target, view);
                return;
            default:
                InstallFragment installFragment = (InstallFragment) this.target;
                // The picker opens only when checkPermission returns true for request code 1001;
                // otherwise the click does nothing.
                if (installFragment.checkPermission(installFragment.activity, 1001)) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Any type is asked for, narrowed to the two the picker may offer.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/octet-stream", "text/*"});
                    intent.setType("*/*");
                    // Starting it from the fragment sends the picked file back to
                    // InstallFragment's onActivityResult under the same code, 1001.
                    installFragment.startActivityForResult(Intent.createChooser(intent, "Open BIN"), 1001);
                    return;
                }
                return;
        }
    }
}
