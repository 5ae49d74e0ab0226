package com.elmelio.photoarteffect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.elmelio.photoarteffect.LenseFlare.activities.LenseFlareActivity;
import com.elmelio.photoarteffect.MagicEffect.activites.MagicEffectActivity;
import com.elmelio.photoarteffect.SketchArt.activities.SketchArtActivity;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static com.elmelio.photoarteffect.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchShots {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        CommonUtilities.bitmap = photo(Color.rgb(230, 40, 40), Color.rgb(40, 200, 60));
        Activity a = Robolectric.buildActivity(LenseFlareActivity.class).setup().get();
        idle();
        tap(a.findViewById(R.id.FL_lences)); idle();
        shot(a, "lens");
        tap(a.findViewById(R.id.imgButtonImage)); idle();
        tap(a.findViewById(R.id.LL_Text));
        ((EditText) a.findViewById(R.id.edtText)).setText("Hello");
        idle();
        shot(a, "filter");
        Activity m = Robolectric.buildActivity(MagicEffectActivity.class).setup().get();
        idle();
        tap(m.findViewById(R.id.LL_Snow)); idle();
        shot(m, "magic");
        Activity s = Robolectric.buildActivity(SketchArtActivity.class).setup().get();
        idle();
        tap(s.findViewById(R.id.LL_Blend)); idle();
        shot(s, "sketch");
    }
}
