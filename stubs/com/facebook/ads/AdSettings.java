/*
 * Stand-in for the Audience Network ad service's settings: it keeps the test devices added.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {
    }

    /**
     * Only appends the id to a list that nothing reads; unlike the Audience Network SDK, this does
     * not make the device receive test ads.
     */
    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
