// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** The ad web view's client; a click on the ad goes to its click listener. */
public final class AdWebViewClient {
    private AdClickListener clickListener;

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean onClick() {
        if (clickListener == null) {
            return false;
        }
        clickListener.onAdClicked();
        return true;
    }
}
