/*
 * The clicked view's tag, turned into a string, becomes the CTG_ID_SELECTED argument of a new
 * DisplayCategoryFragment. That fragment replaces fragment_container through the home fragment's
 * parent fragment manager, and addToBackStack lets back restore the home feed.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import org.x2u.miband4display.R;

import app.display.DisplayCategoryFragment;
import app.display.DisplayHistoryFragment;

/**
 * A category chip on the home feed: opens that category's list in the main container; back
 * returns home.
 */
public final class CategoryChipClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CategoryChipClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // target must be a DisplayHistoryFragment or the cast throws ClassCastException; kind is
        // not read.
        DisplayHistoryFragment fragment = (DisplayHistoryFragment) target;
        Bundle bundle = new Bundle();
        bundle.putString("CTG_ID_SELECTED", String.valueOf(view.getTag()));
        DisplayCategoryFragment categoryFragment = new DisplayCategoryFragment();
        categoryFragment.setArguments(bundle);
        fragment.getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, categoryFragment).addToBackStack(null).commit();
    }
}
