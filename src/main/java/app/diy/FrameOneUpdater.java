/*
 * Glide target that shows a loaded bitmap in DIYActivity's first frame view. It sets the layout
 * width to bitmap width times scale and places the view at the frameOneOffsets X and Y values
 * times scale. For example, width 30, offsets 2 and 4 and scale 2 give width 60 at (4, 8).
 */
package app.diy;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.x2u.miband4display.DIYActivity;

public class FrameOneUpdater extends SimpleTarget {
    public final DIYActivity activity;
    public final int scale;

    public FrameOneUpdater(DIYActivity activity, int scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        Bitmap bitmap = (Bitmap) o;
        int width = bitmap.getWidth();
        activity.frameOneView.setImageBitmap(bitmap);
        activity.frameOneView.getLayoutParams().width = width * scale;
        activity.frameOneView.requestLayout();
        // The offsets are strings, and a missing or non-numeric one throws here.
        activity.frameOneView.setX(Integer.valueOf(activity.frameOneOffsets.get("X")) * scale);
        activity.frameOneView.setY(Integer.valueOf(activity.frameOneOffsets.get("Y")) * scale);
    }
}
