/*
 * Hides the error popup and starts NetworkWaitTask with the current page and the category id
 * parsed from selectedCategoryId.
 */
package app.listeners;

import android.view.View;

import app.display.DisplayCategoryFragment;

/**
 * The category list's retry button: loads the page it was on again.
 */
public final class CategoryReloadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CategoryReloadClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        DisplayCategoryFragment fragment = (DisplayCategoryFragment) target;
        fragment.popupContainer.setVisibility(View.GONE);
        // A currentPage of 0, for example after paging ended, is raised to page 1.
        fragment.new NetworkWaitTask(Math.max(fragment.currentPage, 1), Integer.parseInt(fragment.selectedCategoryId)).execute();
    }
}
