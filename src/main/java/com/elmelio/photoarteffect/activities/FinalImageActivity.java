/*
 * Reads the saved file from disk by its path rather than using the bitmap kept in
 * CommonUtilities.FinalBitmap.
 */
package com.elmelio.photoarteffect.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.elmelio.photoarteffect.R;

/**
 * Shows the image that an effect screen saved, read from the path in the extra "FinalURI".
 */
public class FinalImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        ImageView imgFinal = findViewById(R.id.imgFinal);
        // If the file cannot be decoded, decodeFile returns null and the view stays empty.
        imgFinal.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }
}
