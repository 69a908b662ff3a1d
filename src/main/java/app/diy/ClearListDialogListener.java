/*
 * Confirm handler for clearing the list shown in MainActivity's fragment container. On click it
 * looks up the fragment currently in the container and, for the two list fragment types it knows,
 * clears the stored data and the in-memory list, refreshes the adapter and shows the empty-list
 * message. Any other fragment in the container is left unchanged.
 */
package app.diy;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;

import app.display.AdFragment;
import app.display.DisplayRequestFragment;

public final class ClearListDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ClearListDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdFragment adFragment;
        DisplayRequestFragment displayRequestFragment;
        MainActivity mainActivity = this.activity;
        int i2 = MainActivity.REQUEST_CODE;
        Fragment fragmentFindFragmentById = mainActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragmentFindFragmentById instanceof AdFragment) {
            adFragment = (AdFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            adFragment.clearSaved();
            adFragment.themes.clear();
            // The recycled view pool is emptied as well, so views bound to removed themes are not
            // reused.
            adFragment.recyclerView.getRecycledViewPool().clear();
            adFragment.adapter.notifyDataSetChanged();
            adFragment.messageView.setVisibility(View.VISIBLE);
            adFragment.messageView.setText(R.string.msg_list_empty);
        } else if (fragmentFindFragmentById instanceof DisplayRequestFragment) {
            displayRequestFragment = (DisplayRequestFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // This branch clears the theme request table through the database singleton and does
            // so directly within the click callback.
            AppDatabase.getInstance(displayRequestFragment.context).themeRequestDao().clear();
            displayRequestFragment.themeItems.clear();
            displayRequestFragment.adapter.notifyDataSetChanged();
            displayRequestFragment.messageView.setVisibility(View.VISIBLE);
            displayRequestFragment.messageView.setText(R.string.msg_list_empty);
        }
    }
}
