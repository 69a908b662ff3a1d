/*
 * Forwards completion of ad SDK initialization to the captured MoreRequestDialog by calling its
 * onInitialized. The status object passed in is ignored.
 */
package app.dialog;

public final class RequestAdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public final MoreRequestDialog dialog;

    public RequestAdInitListener(MoreRequestDialog moreRequestDialog) {
        this.dialog = moreRequestDialog;
    }

    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
        this.dialog.onInitialized();
    }
}
