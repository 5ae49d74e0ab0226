/*
 * Keeps one static interstitial that each load replaces; loadInterstitialAd is only another name
 * for loadAudienceAd.
 */
package com.elmelio.photoarteffect.Utils;

import com.elmelio.photoarteffect.GlobalApplication;
import com.facebook.ads.InterstitialAd;

/**
 * Loads the interstitial ad that the effect screens show between steps.
 */
public class AddOptimization {
    private static final String FB_INTERSTITIAL = "FB_INTERSTITIAL_PLACEMENT";
    public static InterstitialAd interstitialAd;

    public static void loadAudienceAd() {
        // Built on the application object so it outlives any one screen; each call drops the
        // previous ad object.
        interstitialAd = new InterstitialAd(GlobalApplication.getInstance(), FB_INTERSTITIAL);
        interstitialAd.loadAd();
    }

    public static void loadInterstitialAd() {
        loadAudienceAd();
    }
}
