/*
 * Carries bitmaps from screen to screen in static fields instead of intents. Each screen therefore
 * depends on an earlier screen having set its field, and a field keeps its last value until it is
 * replaced. Asset images are read through one helper that returns null on failure.
 */
package com.elmelio.photoarteffect.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps shared between the screens, the ad ids, and reading plain image assets.
 */
public class CommonUtilities {
    /** The photo picked on the home screen. */
    public static Bitmap bitmap;
    /** The black and white photo of the sketch screen. */
    public static Bitmap BlurBitmapTemp;
    /** The flared photo that LenseFilterFragment edits. */
    public static Bitmap BlurBitmapTemp1;
    /** The saved image that FinalImageActivity is opened for. */
    public static Bitmap FinalBitmap;

    public static final String AM_BANNER_ON_HOME = "ca-app-pub-3940256099942544/6300978111";
    public static final String TestDeviceFB = "TEST_DEVICE_FB";
    public static final String TestDeviceID = "TEST_DEVICE_ID";

    /**
     * Decodes a plain image asset, or returns null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(String path, Context context) {
        // try-with-resources closes the stream after decoding, whether decoding succeeds or fails.
        try (InputStream is = context.getAssets().open(path)) {
            // decodeStream itself returns null for data that is not an image, so callers get null
            // both for a missing asset and for one that cannot be decoded.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
