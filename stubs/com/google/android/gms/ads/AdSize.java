/*
 * Stand-in for the AdMob ad service's banner size (ads are not served here).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions here, unlike the real SMART_BANNER, which is full width with automatic
     * height.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
