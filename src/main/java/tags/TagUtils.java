package tags;

import android.view.ViewGroup;

/**
 * Reads the state tags ("none", "selected", "disabled") of toggle buttons in a container.
 */
public final class TagUtils {
    private TagUtils() {
    }

    /**
     * Every child checked must carry a tag, and the index must be in range.
     */
    public static boolean childTagEquals(ViewGroup container, int index, String tag) {
        return container.getChildAt(index).getTag().equals(tag);
    }
}
