/*
 * Exercises the lens-flare activity's first screen, where gradient and lens rows are applied to a
 * red photo as GPUImage filters. Setup calls LenseFlareFragment.clearData before building the
 * activity, because filterGroup and SecondView are statics that outlive one activity. Rows are
 * picked through tapRow and the result is read back from the static filterGroup, after checking
 * that the GPU view shows that same group. Expected opacities are written as percent * 255 / 100
 * in integer arithmetic and compared with the alpha of the blend bitmap's pixel (0, 0).
 */
package com.elmelio.photoarteffect.LenseFlare;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elmelio.photoarteffect.LenseFlare.activities.LenseFlareActivity;
import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFilterFragment;
import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFlareFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static cn.pedant.SweetAlert.R.id.cancel_button;
import static com.elmelio.photoarteffect.TestSupport.alpha;
import static com.elmelio.photoarteffect.TestSupport.answerDialog;
import static com.elmelio.photoarteffect.TestSupport.assertColour;
import static com.elmelio.photoarteffect.TestSupport.assetColour;
import static com.elmelio.photoarteffect.TestSupport.confirmGoesHome;
import static com.elmelio.photoarteffect.TestSupport.idle;
import static com.elmelio.photoarteffect.TestSupport.photo;
import static com.elmelio.photoarteffect.TestSupport.shown;
import static com.elmelio.photoarteffect.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LenseFlareTest {
    private LenseFlareActivity activity;

    @Before
    public void openScreen() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        LenseFlareFragment.clearData();
        CommonUtilities.bitmap = photo(Color.RED, Color.RED);
        activity = Robolectric.buildActivity(LenseFlareActivity.class).setup().get();
        idle();
    }

    private void tapRow(int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        idle();
        tap(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgStickerIcon));
    }

    private List<GPUImageFilter> shownFilters() {
        GPUImageView photoView = (GPUImageView) activity.findViewById(R.id.GPUImageViewCroppedImage);
        // An identity check: a screen that built a new group without handing it to the view fails
        // here rather than giving a stale filter list.
        assertSame(LenseFlareFragment.filterGroup, photoView.getFilter());
        return LenseFlareFragment.filterGroup.getFilters();
    }

    @Test
    public void gradientRowAppliesGrayScaleAndItsFadedBlend() throws Exception {
        tap(activity.findViewById(R.id.FL_Gradient));
        assertTrue(activity.findViewById(R.id.Ll_Recycler).isShown());
        // The gradient panel lists exactly two rows, which positions 0 and 1 below rely on.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // grad1: GrayScale ON, Screen at 75%.
        tapRow(0);
        List<GPUImageFilter> filters = shownFilters();
        assertEquals(2, filters.size());
        // Saturation 0 is the grayscale step, and it comes before the blend.
        assertEquals(0f, ((GPUImageSaturationFilter) filters.get(0)).getSaturation(), 0f);
        GPUImageTwoInputFilter blend = (GPUImageScreenBlendFilter) filters.get(1);
        // 75 * 255 / 100 is 191 in integer arithmetic.
        assertEquals(75 * 255 / 100, alpha(blend.getBitmap()));
        // grad1.txt is a Base64 text asset, decoded the way the screen decodes it.
        assertColour(assetColour("grad/grad/grad1.txt"), blend.getBitmap().getPixel(0, 0));

        // grad2: GrayScale OFF, Multiply at 50%.
        tapRow(1);
        filters = shownFilters();
        // A second row replaces the filters instead of adding to them: only the multiply blend is
        // left, at alpha 127.
        assertEquals(1, filters.size());
        assertEquals(50 * 255 / 100, alpha(((GPUImageMultiplyBlendFilter) filters.get(0)).getBitmap()));
    }

    @Test
    public void lensRowShowsANormalLensOrBlendsIt() throws Exception {
        tap(activity.findViewById(R.id.FL_lences));
        ImageView lens = (ImageView) activity.findViewById(R.id.imgLances);

        // lens1 is Normal: shown over the photo at the screen's size, and lgrad1 screen-blended.
        tapRow(0);
        assertTrue(lens.isShown());
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // A Normal lens is drawn in the ImageView at the whole display's size, not the 40 by 40
        // photo's.
        assertEquals(width, shown(lens).getWidth());
        assertEquals(height, shown(lens).getHeight());
        assertEquals(assetColour("lence/lence/lens1.txt"), shown(lens).getPixel(0, 0));
        List<GPUImageFilter> filters = shownFilters();
        assertEquals(1, filters.size());
        // Next to the lens view, the Normal row still screen-blends a gradient, at 153 alpha (60 *
        // 255 / 100).
        assertEquals(60 * 255 / 100, alpha(((GPUImageScreenBlendFilter) filters.get(0)).getBitmap()));

        // lens2 is blended: the lens at LensOpacity 70%, grayscale, then Overlay at Opacity 80%.
        tapRow(1);
        // GONE, not INVISIBLE, is expected once a blended lens replaces the Normal one.
        assertEquals(View.GONE, lens.getVisibility());
        filters = shownFilters();
        assertEquals(3, filters.size());
        GPUImageTwoInputFilter lensBlend = (GPUImageScreenBlendFilter) filters.get(0);
        assertColour(assetColour("lence/lence/lens2.txt"), lensBlend.getBitmap().getPixel(0, 0));
        // 178 is 70 * 255 / 100; the overlay at index 2 is expected at 204 (80 * 255 / 100).
        assertEquals(70 * 255 / 100, alpha(lensBlend.getBitmap()));
        assertTrue(filters.get(1) instanceof GPUImageSaturationFilter);
        assertEquals(80 * 255 / 100, alpha(((GPUImageOverlayBlendFilter) filters.get(2)).getBitmap()));
    }

    @Test
    public void continueCapturesThePhotoAndOpensTheFilterScreen() {
        tap(activity.findViewById(R.id.imgButtonImage));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof LenseFilterFragment);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Continue stores the captured photo in BlurBitmapTemp1 at the display width; the photo is
        // all red, so its centre stays red.
        assertEquals(width, CommonUtilities.BlurBitmapTemp1.getWidth());
        assertEquals(Color.RED, CommonUtilities.BlurBitmapTemp1.getPixel(width / 2, CommonUtilities.BlurBitmapTemp1.getHeight() / 2));
    }

    @Test
    public void backAsksBeforeReturningHome() {
        tap(activity.findViewById(R.id.FL_Gradient));
        activity.onBackPressed();
        // Cancel keeps the screen open; the next back press confirms.
        answerDialog(cancel_button);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        confirmGoesHome(activity);
        // Going home also clears the static SecondView.
        assertNull(LenseFlareFragment.SecondView);
    }
}
