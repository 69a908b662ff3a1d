// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** The timeline of a playlist: one child timeline per media source. */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(long windowStartUs, Timeline... timelines) {
        super(countPeriods(timelines), windowStartUs);
        this.timelines = timelines;
    }

    private static int countPeriods(Timeline[] timelines) {
        int count = 0;
        for (Timeline timeline : timelines) {
            count += timeline.periodCount;
        }
        return count;
    }
}
