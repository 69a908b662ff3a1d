package org.x2u.miband4display.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.x2u.miband4display.R;

/**
 * Lays children left to right and wraps to a new line when the next child would pass the right
 * padding.
 */
public class FlowLayout extends ViewGroup {

    public int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_half_horizontal_margin);
    public int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_half_vertical_margin);

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();

        // Lowest child bottom laid out so far.
        int lineHeight = 0;

        // Position all the children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Move to the next line when the child does not fit and the line already holds one.
            if (left > this.getPaddingLeft() && left + childWidth + this.getPaddingRight() > width) {
                left = this.getPaddingLeft();
                // The next line starts below the lowest bottom so far, not below the last child,
                // so mixed heights never overlap.
                top = lineHeight + verticalSpacing;
            }

            child.layout(left, top, left + childWidth, top + childHeight);

            // Spacing is added after every child, including the last on a line; only the fit check
            // above prevents overflow.
            left += childWidth + horizontalSpacing;
            lineHeight = top + childHeight > lineHeight ? top + childHeight : lineHeight;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lowest child bottom measured so far.
        int lineHeight = 0;

        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();

        // Without a width constraint the layout asks for 100 pixels, and wrapping uses that width.
        int width = resolveSize(100, widthMeasureSpec);
        // Tallest child of the current line.
        int height = 0;

        // Work out how big we are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    0,
                    child.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    0,
                    child.getLayoutParams().height));

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            height = Math.max(childHeight, height);

            // Move to the next line when the child does not fit and the line already holds one.
            if (left > this.getPaddingLeft() && left + childWidth + this.getPaddingRight() > width) {
                left = this.getPaddingLeft();
                top = lineHeight + verticalSpacing;
                // A new line resets the tallest-child tracker, so the wanted height covers only
                // the last line below its top.
                height = childHeight;
            }

            left += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight + top);
        }
        // Example: top 10, last line tallest 40, bottom padding 8 gives a wanted height of 58.
        int wantedHeight = top + height + this.getPaddingBottom();

        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }
}
