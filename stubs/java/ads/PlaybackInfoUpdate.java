// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** A playback info from the playback thread, with the operations it acknowledges. */
public final class PlaybackInfoUpdate {
    public final PlaybackInfo playbackInfo;
    public int operationAcks;
    public boolean hasPositionDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChangeReason;
    public int playWhenReadyChangeReason;

    public PlaybackInfoUpdate(PlaybackInfo playbackInfo, int operationAcks) {
        this.playbackInfo = playbackInfo;
        this.operationAcks = operationAcks;
    }

    public PlaybackInfoUpdate setPositionDiscontinuity(int reason) {
        hasPositionDiscontinuity = true;
        discontinuityReason = reason;
        return this;
    }
}
