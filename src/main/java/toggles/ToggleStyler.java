package toggles;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

/**
 * Gives a toggle button the background of its state and the state's tag.
 */
public final class ToggleStyler {
    private ToggleStyler() {
    }

    /**
     * The drawable is resolved against the context's theme. The tag is what TagUtils later
     * compares.
     */
    public static void applyBackgroundAndTag(Context context, Resources resources, int drawableId, View view, String tag) {
        view.setBackground(ResourcesCompat.getDrawable(resources, drawableId, context.getTheme()));
        view.setTag(tag);
    }
}
