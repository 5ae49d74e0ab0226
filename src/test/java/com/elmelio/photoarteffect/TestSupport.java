/*
 * Holds the helpers every screen test uses: a two-colour photo, stepping the Robolectric main
 * looper, taps and seek-bar releases that idle afterwards, dialog answers, and asserts for the
 * hand-offs to the home and final screens. Most helpers end in idle(), so a test can assert
 * straight after a call. The intent checks use getNextStartedActivity, which removes the intent it
 * returns, so each check consumes it.
 */
package com.elmelio.photoarteffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elmelio.photoarteffect.activities.FinalImageActivity;
import com.elmelio.photoarteffect.activities.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a photo, letting the main looper run, and reading what is shown.
 */
public final class TestSupport {

    /** A small photo with its left half in one colour and its right half in another. */
    public static Bitmap photo(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // eraseColor fills all 40 by 40 pixels with the left colour, and the loop repaints x 20 to
        // 39, so (5, y) is left and (35, y) is right.
        bitmap.eraseColor(left);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        return bitmap;
    }

    /** Runs what is due on the main looper within the next three seconds (delays, animations). */
    public static void idle() {
        // idleFor advances the shadow clock, so tasks posted with delays of up to three seconds
        // run too; longer delays stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Drags the seek bar to the progress and lets go of it. */
    public static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the screen's own listener is
        // called by hand, as a finger lift would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    /** Taps a button of the dialog shown last, such as cn.pedant.SweetAlert.R.id.confirm_button. */
    public static void answerDialog(int buttonId) {
        tap(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Yes in the confirm dialog leaves the screen for the home screen. */
    public static void confirmGoesHome(Activity activity) {
        answerDialog(cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen saved photox_N.jpg in the gallery folder and left for the final screen with it. */
    public static File savedForTheFinalScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), next.getComponent().getClassName());
        // The screen passes the saved file's path, not a URI, in the FinalURI extra.
        File saved = new File(next.getStringExtra("FinalURI"));
        assertTrue(saved.isFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PPFashionEffects/Gallery"), saved.getParentFile());
        // Only the number varies, so any run of digits is accepted.
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg"));
        assertTrue(activity.isFinishing());
        return saved;
    }

    /** A file stands where the gallery folder goes, so no photo can be written there. */
    public static void blockTheGalleryFolder() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // createNewFile returning true shows that this plain file was made here, so the gallery
        // folder cannot be created as a directory under that name.
        assertTrue(new File(storage, "PPFashionEffects").createNewFile());
    }

    /** The save failed: its progress dialog is gone, no gallery row was added, and the screen stays. */
    public static void saveFailedAndTheScreenStays(Activity activity) {
        // The latest dialog is the save's progress dialog, and it must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    public static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view holds a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour of a Base64 asset, as the screens decode it. */
    public static int assetColour(String path) throws IOException {
        try (InputStream is = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The \A delimiter makes Scanner return the whole stream as one token; the text is
            // Base64, even for assets named .png, and decodes to image bytes.
            byte[] bytes = Base64.decode(new Scanner(is).useDelimiter("\\A").next(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
        }
    }

    /** The same colour, but for the rounding of faded or JPEG pixels' channels; alpha is not compared. */
    public static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red, and each may differ by up to 6.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 6);
        }
    }

    public static int alpha(Bitmap bitmap) {
        // The unsigned shift gives 0 to 255 for the top byte, where a signed shift would make a
        // high alpha negative.
        return bitmap.getPixel(0, 0) >>> 24;
    }
}
