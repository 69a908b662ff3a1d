package slideshow;

import app.display.DisplayHistoryFragment;
import app.support.SlideshowAdapter;

/**
 * The home fragment as the slideshow's listener: a tapped slide opens the new-themes screen.
 */
public final class SlideshowHost implements SlideshowAdapter.SlideshowListener {
    /**
     * The home fragment this listener acts on, fixed at construction.
     */
    public final DisplayHistoryFragment fragment;

    public SlideshowHost(DisplayHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
