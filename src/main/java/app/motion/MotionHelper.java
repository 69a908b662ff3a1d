/*
 * A `ConstraintHelper` that also listens to `MotionLayout` transitions and keeps a progress value
 * with auto-transition and interactive flags. `init` reads the two flags from layout attributes.
 * `setProgress` stores the value and, when the helper references views, reloads them from its
 * parent `ConstraintLayout`.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.attrs.MotionAttributes;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class MotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {
    public float mProgress;
    public View[] childViews;
    public boolean mAutoTransition;
    public boolean interactive;

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    public float getProgress() {
        return this.mProgress;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // The flags keep their current values as defaults, so an attribute that is absent from
            // the XML leaves its field unchanged.
            TypedArray attrsArray = this.getContext().obtainStyledAttributes(attrs, MotionAttributes.ATTRS);
            int indexCount = attrsArray.getIndexCount();

            for (int i = 0; i < indexCount; ++i) {
                int typedArrayIndex = attrsArray.getIndex(i);
                // The index is a position in `MotionAttributes.ATTRS`; index 1 feeds
                // `mAutoTransition` and index 0 feeds `interactive`.
                if (typedArrayIndex == 1) {
                    this.mAutoTransition = attrsArray.getBoolean(typedArrayIndex, this.mAutoTransition);
                } else if (typedArrayIndex == 0) {
                    this.interactive = attrsArray.getBoolean(typedArrayIndex, this.interactive);
                }
            }

            // The `TypedArray` is recycled once all indices are read, so nothing may use it after
            // this line.
            attrsArray.recycle();
        }

    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        int i = 0;
        if (this.mCount > 0) {
            // Views are fetched again on every call, so the array follows the parent's current
            // children. The parent must be a `ConstraintLayout`, or the cast throws.
            this.childViews = this.getViews((ConstraintLayout) this.getParent());

            for (; i < this.mCount; ++i) {
                View view = this.childViews[i];
            }
        } else {
            // This branch is taken when the helper references no views, and it reads the parent's
            // children directly.
            ViewGroup parent = (ViewGroup) this.getParent();
            int childCount = parent.getChildCount();

            for (; i < childCount; ++i) {
                boolean isHelper = parent.getChildAt(i) instanceof MotionHelper;
            }
        }

    }

    protected MotionHelper() {
        super(null);
    }

    public MotionHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
