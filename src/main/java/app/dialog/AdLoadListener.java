package app.dialog;

/**
 * Callback for the end of initialization; it ignores the status it receives and always calls
 * onInitialized.
 */
public final class AdLoadListener implements i4.b_2 {
    public final MoreRequestDialog dialog;

    public AdLoadListener(MoreRequestDialog moreRequestDialog) {
        this.dialog = moreRequestDialog;
    }

    @Override
    public final void a(i4.a_2 status) {
        this.dialog.onInitialized();
    }
}
