/*
 * Glide target that shows a loaded bitmap in DIYActivity's third frame view. It sets the layout
 * width to bitmap width times scale and places the view at the frameThreeOffsets X and Y values
 * times scale. For example, width 10, offsets 6 and 9 and scale 4 give width 40 at (24, 36).
 */
package app.diy;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.x2u.miband4display.DIYActivity;

public class FrameThreeUpdater extends SimpleTarget {
    public final DIYActivity activity;
    public final int scale;

    public FrameThreeUpdater(DIYActivity activity, int scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        Bitmap bitmap = (Bitmap) o;
        int width = bitmap.getWidth();
        activity.frameThreeView.setImageBitmap(bitmap);
        activity.frameThreeView.getLayoutParams().width = width * scale;
        activity.frameThreeView.requestLayout();
        // The offsets are strings, and a missing or non-numeric one throws here.
        activity.frameThreeView.setX(Integer.valueOf(activity.frameThreeOffsets.get("X")) * scale);
        activity.frameThreeView.setY(Integer.valueOf(activity.frameThreeOffsets.get("Y")) * scale);
    }
}
