/*
 * Stand-in for the Audience Network ad service's interstitial: it "loads" and never serves an ad,
 * so it is never loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Does nothing here, so no ad is ever requested; the Audience Network interstitial fetches one
     * asynchronously from the network.
     */
    public void loadAd() {
    }
}
