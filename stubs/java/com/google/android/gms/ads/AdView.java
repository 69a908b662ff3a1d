// Stand-in for Google Mobile Ads (not served by any registry here): no network, every request fills with a plain blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain empty frame: loading, which needs an ad size and unit id, fills it with a blank ad of that size and reports onAdLoaded on the main looper. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** From a layout: its ads:adSize (BANNER) and ads:adUnitId, as the library reads them. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adSize = "BANNER".equals(attribute(context, attrs, "adSize")) ? AdSize.BANNER : null;
        adUnitId = attribute(context, attrs, "adUnitId");
    }

    /**
     * Unlike the SDK, this stub reads neither ad size nor unit id here.
     */
    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static String attribute(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{id});
        String value = values.getString(0);
        values.recycle();
        return value;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                setMinimumHeight(adSize.getHeightInPixels(getContext()));
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }
}
