/*
 * Stand-in for the AdMob ad service's banner view: it takes its size, unit id, request and
 * listener, "loads" the request and never serves an ad, so it stays empty and its listener's
 * onAdLoaded is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View that draws nothing, while the Google Mobile Ads AdView is a ViewGroup holding the
 * rendered ad.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be called repeatedly here; the real AdView throws IllegalStateException when its size is
     * set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and never calls the stored listener, whereas the real AdView fetches an
     * ad and reports the outcome through its AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}
