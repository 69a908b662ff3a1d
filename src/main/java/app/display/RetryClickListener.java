/*
 * Hides the error popup, clears the new and updated item lists and notifies both adapters so the
 * views drop the stale rows, then starts a fresh ConnectionWaitTask.
 */
package app.display;

import android.view.View;

/**
 * The home feed's retry button: empties both lists and loads them again.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final DisplayHistoryFragment fragment;

    public RetryClickListener(DisplayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupContainer.setVisibility(View.GONE);
        fragment.newItems.clear();
        fragment.updateItems.clear();
        fragment.newAdapter.notifyDataSetChanged();
        fragment.updateAdapter.notifyDataSetChanged();
        fragment.new ConnectionWaitTask().execute();
    }
}
