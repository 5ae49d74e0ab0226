/*
 * MainActivity opens this screen with the picked photo's URI as data; the photo itself arrives
 * through CommonUtilities.bitmap. The screen stores itself in a static field and puts
 * SketchArtResultFragment into MainContainer.
 */
package com.elmelio.photoarteffect.SketchArt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.SketchArt.SketchArtResultFragment;

/**
 * Hosts SketchArtResultFragment. Back is handled by the fragment: it closes the open panel first,
 * then asks before returning to MainActivity.
 */
public class SketchArtActivity extends FragmentActivity {
    public static FragmentActivity activity;

    /**
     * The overlay chosen from the blend, nature or texture list, scaled to the drawing area.
     */
    public static Bitmap bmpBlend = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Set before the fragment is added, so code with no reference to this activity can still
        // reach it.
        activity = this;
        // replace rather than add keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.MainContainer, new SketchArtResultFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only when the fragment decides it should.
        SketchArtResultFragment.ManageBackPress();
    }

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, SketchArtActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
