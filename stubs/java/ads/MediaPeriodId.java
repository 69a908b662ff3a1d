// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** A period of the timeline; an ad period has an ad group index. */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;

    public MediaPeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) o;
        return adGroupIndex == other.adGroupIndex && (periodUid == null ? other.periodUid == null : periodUid.equals(other.periodUid));
    }

    @Override
    public int hashCode() {
        return 31 * (periodUid == null ? 0 : periodUid.hashCode()) + adGroupIndex;
    }
}
