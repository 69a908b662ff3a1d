/*
 * Glide target that shows a loaded bitmap in DIYActivity's fourth frame view. It sets the layout
 * width to bitmap width times scale and places the view at the frameFourOffsets X and Y values
 * times scale. For example, width 20, offsets 5 and 7 and scale 3 give width 60 at (15, 21).
 */
package app.diy;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.x2u.miband4display.DIYActivity;

public class FrameFourUpdater extends SimpleTarget {
    public final DIYActivity activity;
    public final int scale;

    public FrameFourUpdater(DIYActivity activity, int scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        Bitmap bitmap = (Bitmap) o;
        int width = bitmap.getWidth();
        activity.frameFourView.setImageBitmap(bitmap);
        activity.frameFourView.getLayoutParams().width = width * scale;
        activity.frameFourView.requestLayout();
        // The offsets are strings, and a missing or non-numeric one throws here.
        activity.frameFourView.setX(Integer.valueOf(activity.frameFourOffsets.get("X")) * scale);
        activity.frameFourView.setY(Integer.valueOf(activity.frameFourOffsets.get("Y")) * scale);
    }
}
