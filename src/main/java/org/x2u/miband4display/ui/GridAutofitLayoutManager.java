package org.x2u.miband4display.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid that fits as many columns of the given width (in dp) as the list is wide, at least one.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {
    public final int columnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidthDp) {
        super(context, 1);
        // Converts dp to pixels, truncating. For example, 120 dp at density 2.0 is 240 px.
        columnWidth = (int) (columnWidthDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        // Before the first measure the width is 0, so the span count is left as it is (1 from the
        // constructor).
        if (width > 0 && columnWidth > 0) {
            // For example, 1000 px of content width with 240 px columns gives 4 columns. Anything
            // narrower than one column still gets 1.
            setSpanCount(Math.max(1, width / columnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
