package app.attrs;

import org.x2u.miband4display.R;

/**
 * The attributes MotionHelper reads: constraintlayout's MotionHelper set, where index 0 is
 * onShow and index 1 is onHide.
 */
public final class MotionAttributes {
    /**
     * Callers index into this array, so the order of the styleable's entries decides which
     * attribute each index reads.
     */
    public static final int[] ATTRS = R.styleable.MotionHelper;

    /**
     * Holds constants only, so it is never instantiated.
     */
    private MotionAttributes() {
    }
}
