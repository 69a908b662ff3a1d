// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** What the player is playing and where. */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long discontinuityStartPositionUs;
    public final long positionUs;

    public PlaybackInfo(Timeline timeline, MediaPeriodId periodId, long discontinuityStartPositionUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.positionUs = positionUs;
    }
}
