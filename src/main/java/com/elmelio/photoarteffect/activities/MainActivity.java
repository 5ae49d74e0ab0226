/*
 * Each effect button asks the gallery for a photo, tagged with a request code for that button.
 * When the gallery returns, the photo is decoded into CommonUtilities.bitmap and the matching
 * effect screen is started with the URI. If the pick is cancelled or the photo cannot be read,
 * nothing opens.
 */
package com.elmelio.photoarteffect.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elmelio.photoarteffect.LenseFlare.activities.LenseFlareActivity;
import com.elmelio.photoarteffect.MagicEffect.activites.MagicEffectActivity;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.SketchArt.activities.SketchArtActivity;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: one button per effect. Each asks the gallery for a photo, decodes it into
 * CommonUtilities.bitmap and opens that effect's screen. A cancelled pick opens nothing.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult which button started the pick.
     */
    static final int PICK_LENSE_FLARE = 1;
    static final int PICK_MAGIC_EFFECT = 2;
    static final int PICK_SKETCH_ART = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnLenseFlare).setOnClickListener(this);
        findViewById(R.id.btnMagicEffect).setOnClickListener(this);
        findViewById(R.id.btnSketchArt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the first two maps to sketch art; only three buttons are
        // registered.
        int requestCode = v.getId() == R.id.btnLenseFlare ? PICK_LENSE_FLARE
                : v.getId() == R.id.btnMagicEffect ? PICK_MAGIC_EFFECT : PICK_SKETCH_ART;
        // ACTION_PICK on the external images content URI lets the user choose a photo from the
        // gallery.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, no result intent or no URI all end here without opening a screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The bitmap is decoded before the screen starts, so it is in place when that screen reads
        // it.
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            CommonUtilities.bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns before any screen is started.
            return;
        }
        // The request code chosen in onClick selects the screen; each screen also gets the URI.
        switch (requestCode) {
            case PICK_LENSE_FLARE:
                LenseFlareActivity.startWithUri(this, uri);
                break;
            case PICK_MAGIC_EFFECT:
                MagicEffectActivity.startWithUri(this, uri);
                break;
            case PICK_SKETCH_ART:
                SketchArtActivity.startWithUri(this, uri);
                break;
        }
    }
}
