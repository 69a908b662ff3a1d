/*
 * Glide target that shows a loaded bitmap in DIYActivity's second frame view. It sets the layout
 * width to bitmap width times scale and places the view at the frameTwoOffsets X and Y values
 * times scale. For example, width 15, offsets 1 and 3 and scale 2 give width 30 at (2, 6).
 */
package app.diy;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.x2u.miband4display.DIYActivity;

public class FrameTwoUpdater extends SimpleTarget {
    public final DIYActivity activity;
    public final int scale;

    public FrameTwoUpdater(DIYActivity activity, int scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        Bitmap bitmap = (Bitmap) o;
        int width = bitmap.getWidth();
        activity.frameTwoView.setImageBitmap(bitmap);
        activity.frameTwoView.getLayoutParams().width = width * scale;
        activity.frameTwoView.requestLayout();
        // The offsets are strings, and a missing or non-numeric one throws here.
        activity.frameTwoView.setX(Integer.valueOf(activity.frameTwoOffsets.get("X")) * scale);
        activity.frameTwoView.setY(Integer.valueOf(activity.frameTwoOffsets.get("Y")) * scale);
    }
}
