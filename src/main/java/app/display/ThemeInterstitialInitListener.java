package app.display;

/**
 * The requested-themes list's interstitial, loaded as the home feed's.
 */
public final class ThemeInterstitialInitListener extends FavoriteInterstitialInitListener {

    public ThemeInterstitialInitListener(DisplayRequestFragment fragment) {
        super(fragment);
    }
}
