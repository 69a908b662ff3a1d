// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** The web view an ad renders into; it must be prepared before it shows anything. */
public final class AdWebView {
    private final AdWebViewClient client;
    public boolean prepared;

    public AdWebView(AdWebViewClient client) {
        this.client = client;
    }

    public void prepare() {
        prepared = true;
    }

    public AdWebViewClient getWebViewClient() {
        return client;
    }
}
