/*
 * Handles a tap on one category chip. It restyles every chip in the group, records the tapped
 * chip's tag as the selected category, and restarts the fragment's list at page 1 for that
 * category.
 */
package app.display;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import org.x2u.miband4display.R;

/**
 * A category chip: marks it selected and the others not, then lists its first page.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final DisplayCategoryFragment fragment;
    public final LinearLayout categoryGroup;

    public CategoryClickListener(DisplayCategoryFragment fragment, LinearLayout categoryGroup) {
        this.fragment = fragment;
        this.categoryGroup = categoryGroup;
    }

    @Override
    public void onClick(View view) {
        // Every child of the group must be a TextView. The tapped chip is found by identity and
        // gets the selected style and background; all other chips get the plain ones.
        for (int i = 0; i < categoryGroup.getChildCount(); i++) {
            TextView chip = (TextView) categoryGroup.getChildAt(i);
            boolean selected = chip == view;
            chip.setTextAppearance(fragment.activity, selected ? R.style.ButtonToggleSelected : R.style.ButtonToggle);
            chip.setBackground(ResourcesCompat.getDrawable(fragment.activity.getResources(),
                    selected ? R.drawable.button_toggle_selected : R.drawable.button_toggle, fragment.activity.getTheme()));
        }
        // The tag must be an Integer, because it is cast for the task below. Here it is stored in
        // string form, e.g. 4 becomes "4".
        fragment.selectedCategoryId = String.valueOf(view.getTag());
        fragment.currentPage = 1;
        fragment.hasMore = true;
        // The list is emptied and the adapter notified before the new page arrives, and load-more
        // is re-armed, so no themes of the old category remain.
        fragment.themes.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.adapter.loadingMore = false;
        fragment.new NetworkWaitTask(1, (Integer) view.getTag()).execute();
    }
}
