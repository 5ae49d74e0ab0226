/*
 * Stand-in for the AdMob ad service's listener. The stand-in never serves an ad, so onAdLoaded is
 * never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
