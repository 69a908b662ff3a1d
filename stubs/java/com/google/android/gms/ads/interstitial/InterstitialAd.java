// Stand-in for Google Mobile Ads (not served by any registry here): no network, every request fills with a plain blank ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A blank full-screen ad: load always fills; show reports shown, then dismissed, through the main looper. */
public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    /** An ad shows once; showing it again reports a failure, as the SDK does. */
    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        final boolean again = shown;
        shown = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (again) {
                    cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                    return;
                }
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
                // The SDK reports this when the user closes the ad; the stub reports it at once.
                cb.onAdDismissedFullScreenContent();
            }
        });
    }
}
