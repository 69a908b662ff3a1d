package cropping;

import android.util.Pair;

/** The crop window the crop screen asks for: its aspect ratio, and whether the user may change it. */
public class CropOptions {
    public boolean fixAspectRatio = false;
    /**
     * Width, then height: (1, 1) asks for a square window.
     */
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
}
