// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.SystemClock;

/** Playback bookkeeping of an ad's video; guarded by its own lock. */
public final class VideoState {
    public boolean completed;
    public int refreshCount;
    public long lastRefreshMillis;

    public synchronized void refresh() {
        refreshCount++;
        lastRefreshMillis = SystemClock.uptimeMillis();
    }
}
