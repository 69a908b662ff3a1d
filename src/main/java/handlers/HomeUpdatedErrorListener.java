package handlers;

import app.display.DisplayHistoryFragment;
import diy.SlideshowErrorListener;

/**
 * A failed updated-list request on the home feed: the same popup as the slideshow's.
 */
public final class HomeUpdatedErrorListener extends SlideshowErrorListener {

    /**
     * Adds nothing: it behaves exactly like SlideshowErrorListener, including its log tag.
     */
    public HomeUpdatedErrorListener(DisplayHistoryFragment fragment) {
        super(fragment);
    }
}
