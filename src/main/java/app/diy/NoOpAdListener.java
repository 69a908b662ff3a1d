/*
 * Shared listener for the Mobile Ads initialization callback that does nothing. It suits callers
 * that must pass a listener but have no work to do when setup ends.
 */
package app.diy;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpAdListener implements OnInitializationCompleteListener {

    public static final NoOpAdListener instance = new NoOpAdListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {/*Do nothing*/}
}
