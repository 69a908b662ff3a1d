// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.tasks.ResultDispatchTask;

/**
 * The ad video player's main-thread side: operations sent to the playback thread are counted as
 * pending acks, and the playback thread's updates are applied on the main looper.
 */
public final class PlayerImpl {
    public final List<MediaSourceHolder> mediaSourceHolders = new ArrayList<>();
    public PlaybackInfo playbackInfo;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyChangeReason;
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    public int discontinuityCount;
    public long lastDiscontinuityPositionUs;

    public PlayerImpl(PlaybackInfo playbackInfo, int mediaSourceCount) {
        this.playbackInfo = playbackInfo;
        for (int i = 0; i < mediaSourceCount; i++) {
            mediaSourceHolders.add(new MediaSourceHolder());
        }
    }

    /** An operation (seek, prepare, ...) sent to the playback thread, to be acknowledged later. */
    public void sendOperation() {
        pendingOperationAcks++;
    }

    public void onPlaybackInfoUpdate(PlaybackInfoUpdate update) {
        new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(this, update, 2));
    }

    public long periodPositionUsToWindowPositionUs(Timeline timeline, MediaPeriodId periodId, long positionUs) {
        return positionUs + timeline.windowStartUs;
    }

    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyChangeReason, boolean seekProcessed,
                                   boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs, int mediaItemTransitionReason) {
        this.playbackInfo = info;
        if (positionDiscontinuity) {
            discontinuityCount++;
            lastDiscontinuityPositionUs = discontinuityWindowStartPositionUs;
        }
    }

    public static final class MediaSourceHolder {
        public Timeline timeline = Timeline.EMPTY;
    }
}
