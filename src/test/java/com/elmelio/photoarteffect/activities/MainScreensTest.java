/*
 * Robolectric tests of the home screen's photo flow and of the final screen. The loop test taps
 * each effect button in turn and checks the gallery pick it starts. It answers the pick with a
 * content URI whose bytes are a solid-colour PNG registered on the shadow content resolver. It
 * then checks which effect activity opens with that URI, and that CommonUtilities.bitmap holds the
 * decoded colour. The cancel test answers the pick with RESULT_CANCELED, and the last test opens
 * FinalImageActivity on a saved file and reads a pixel from its image view.
 */
package com.elmelio.photoarteffect.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elmelio.photoarteffect.LenseFlare.activities.LenseFlareActivity;
import com.elmelio.photoarteffect.MagicEffect.activites.MagicEffectActivity;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.SketchArt.activities.SketchArtActivity;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static com.elmelio.photoarteffect.TestSupport.photo;
import static com.elmelio.photoarteffect.TestSupport.shown;
import static com.elmelio.photoarteffect.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Parallel to EFFECTS: the button at index i must open the activity at the same index, so the
     * two arrays must change together and keep the same order.
     */
    private static final int[] BUTTONS = {R.id.btnLenseFlare, R.id.btnMagicEffect, R.id.btnSketchArt};
    private static final Class<?>[] EFFECTS = {LenseFlareActivity.class, MagicEffectActivity.class, SketchArtActivity.class};

    @Test
    public void pickedPhotoOpensTheChosenEffect() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each round gets its own colour: i = 0 gives rgb(10, 200, 90), i = 1 gives rgb(110,
            // 120, 90) and i = 2 gives rgb(210, 40, 90), so a bitmap left over from an earlier
            // round fails the pixel check.
            int colour = Color.rgb(10 + 100 * i, 200 - 80 * i, 90);
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Lossless PNG at quality 100 keeps the colour exact, so the later getPixel can be
            // compared with plain equality.
            photo(colour, colour).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

            tap(home.findViewById(BUTTONS[i]));
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

            Intent opened = shadow.getNextStartedActivity();
            assertEquals(EFFECTS[i].getName(), opened.getComponent().getClassName());
            assertEquals(uri, opened.getData());
            // CommonUtilities.bitmap is static state shared across rounds; checking it after each
            // result shows that the photo was decoded from this round's URI.
            assertEquals(colour, CommonUtilities.bitmap.getPixel(5, 5));
        }
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        tap(home.findViewById(R.id.btnMagicEffect));
        // A cancelled pick comes back with null data, which the activity must accept without
        // opening an effect.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Only the gallery pick itself was started.
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void finalScreenShowsTheSavedImage() throws Exception {
        File saved = File.createTempFile("photox_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            photo(Color.BLUE, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // FinalURI carries a plain file path, not a content URI string.
        Intent intent = new Intent().putExtra("FinalURI", saved.getPath());
        FinalImageActivity screen = Robolectric.buildActivity(FinalImageActivity.class, intent).setup().get();
        assertEquals(Color.BLUE, shown((ImageView) screen.findViewById(R.id.imgFinal)).getPixel(5, 5));
    }
}
