// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** A media timeline; windowStartUs is where its period starts in its window. */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(0, 0);

    public final int periodCount;
    public final long windowStartUs;

    public Timeline(int periodCount, long windowStartUs) {
        this.periodCount = periodCount;
        this.windowStartUs = windowStartUs;
    }

    public boolean isEmpty() {
        return periodCount == 0;
    }
}
