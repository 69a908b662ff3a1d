// Stand-in for Google Mobile Ads (not served by any registry here): no network, every request fills with a plain blank ad.
package com.google.android.gms.ads.nativead;

/** A blank native ad: a plain "Ad" headline, no body or images. */
public class NativeAd {
    private boolean destroyed;

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
