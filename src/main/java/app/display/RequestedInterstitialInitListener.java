package app.display;

/**
 * The requested-themes list's interstitial, loaded as the home feed's.
 */
public final class RequestedInterstitialInitListener extends HomeInterstitialInitListener {

    /**
     * The constructor is typed to DisplayRequestFragment, so the parent's setAd always takes its
     * DisplayRequestFragment branch.
     */
    public RequestedInterstitialInitListener(DisplayRequestFragment fragment) {
        super(fragment);
    }
}
