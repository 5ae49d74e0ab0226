/*
 * Covers the magic-effect screen, whose panels choose a blend, snow frame, overlay or vignette for
 * a yellow photo and whose Done button either closes a panel or saves. Setup resets the activity's
 * static bitmaps and ResultFragment's Counter and PrevOpacity, since these statics outlive one
 * activity. Choices land in the static bitmaps bmpBlend, bmpOverlay and bmpSnow and in the
 * GPUImageFilterGroup on MainGPUImageView, which the tests read back by identity. Blend opacity is
 * applied when the seek bar is let go, so those tests use release, while snow and vignette follow
 * a plain setProgress.
 */
package com.elmelio.photoarteffect.MagicEffect;

import android.content.ContentValues;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmelio.photoarteffect.MagicEffect.activites.MagicEffectActivity;
import com.elmelio.photoarteffect.MagicEffect.fragments.ResultFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import static com.elmelio.photoarteffect.TestSupport.alpha;
import static com.elmelio.photoarteffect.TestSupport.assetColour;
import static com.elmelio.photoarteffect.TestSupport.blockTheGalleryFolder;
import static com.elmelio.photoarteffect.TestSupport.confirmGoesHome;
import static com.elmelio.photoarteffect.TestSupport.idle;
import static com.elmelio.photoarteffect.TestSupport.photo;
import static com.elmelio.photoarteffect.TestSupport.savedForTheFinalScreen;
import static com.elmelio.photoarteffect.TestSupport.release;
import static com.elmelio.photoarteffect.TestSupport.saveFailedAndTheScreenStays;
import static com.elmelio.photoarteffect.TestSupport.shown;
import static com.elmelio.photoarteffect.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicEffectTest {
    private MagicEffectActivity activity;

    @Before
    public void openScreen() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MagicEffectActivity.bmpBlend = null;
        MagicEffectActivity.bmpOverlay = null;
        MagicEffectActivity.bmpSnow = null;
        ResultFragment.Counter = 0;
        // 255 is full opacity, which a fresh screen shows as 100%.
        ResultFragment.PrevOpacity = 255;
        CommonUtilities.bitmap = photo(Color.YELLOW, Color.YELLOW);
        activity = Robolectric.buildActivity(MagicEffectActivity.class).setup().get();
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private List<GPUImageFilter> shownFilters() {
        return ((GPUImageFilterGroup) ((GPUImageView) view(R.id.MainGPUImageView)).getFilter()).getFilters();
    }

    private void tapItem(int listId, int position) {
        // The HListView's child 0 holds the items, and the item at the given position is its
        // child.
        tap(((ViewGroup) ((HListView) view(listId)).getChildAt(0)).getChildAt(position));
    }

    private String label() {
        return ((TextView) view(R.id.txtMarginProgressValue)).getText().toString();
    }

    @Test
    public void blendIsChosenThenFadedAndRestored() throws Exception {
        tap(view(R.id.LL_Blend));
        assertTrue(view(R.id.curve_List).isShown());
        tapItem(R.id.curve_List, 1);
        // Item 1 is expected to load blend/bl/2.png into the static bmpBlend.
        assertEquals(assetColour("blend/bl/2.png"), MagicEffectActivity.bmpBlend.getPixel(0, 0));
        GPUImageTwoInputFilter blend = (GPUImageScreenBlendFilter) shownFilters().get(0);
        // The filter must hold the very bitmap kept in bmpBlend, not a copy.
        assertSame(MagicEffectActivity.bmpBlend, blend.getBitmap());
        assertTrue(shownFilters().get(1) instanceof GPUImageVignetteFilter);

        release((SeekBar) view(R.id.seekBarMargin), 128);
        assertEquals("50%", label());
        // 128 of 255 is shown as 50% and becomes alpha 128 on the blend bitmap, read through the
        // same filter object as before.
        assertEquals(128, alpha(blend.getBitmap()));

        tap(view(R.id.ic_clear_margin));
        assertEquals("100%", label());
        assertEquals(255, alpha(blend.getBitmap()));
    }

    @Test
    public void snowFrameIsShownOverThePhotoWithItsOpacity() throws Exception {
        tap(view(R.id.LL_Snow));
        assertTrue(view(R.id.snow_List).isShown());
        // The snow panel shows 100% even before a frame is picked.
        assertEquals("100%", label());
        tapItem(R.id.snow_List, 0);
        ImageView frame = (ImageView) view(R.id.Img_Frame);
        assertEquals(assetColour("snow/bl/1.png"), shown(frame).getPixel(0, 0));
        // The frame view shows bmpSnow itself rather than a copy.
        assertSame(MagicEffectActivity.bmpSnow, shown(frame));
        ((SeekBar) view(R.id.seekBarMargin)).setProgress(102);
        // Progress 102 of 255 is 0.4; the frame's alpha follows without a release, unlike the
        // blend.
        assertEquals(0.4f, frame.getAlpha(), 0.001f);
    }

    @Test
    public void overlayIsBlendedAloneOrWithTheChosenBlend() throws Exception {
        tap(view(R.id.LL_Overlay));
        RecyclerView overlays = (RecyclerView) view(R.id.Overlay);
        idle();
        // idle() lets the RecyclerView lay out first, so the holder at position 1 exists.
        tap(overlays.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgStickerIcon));
        assertEquals(assetColour("overLay/bl/2.png"), MagicEffectActivity.bmpOverlay.getPixel(0, 0));
        List<GPUImageFilter> filters = shownFilters();
        // The overlay alone gives two filters, with the overlay's screen blend first.
        assertEquals(2, filters.size());
        assertSame(MagicEffectActivity.bmpOverlay, ((GPUImageScreenBlendFilter) filters.get(0)).getBitmap());

        // Done closes the overlay panel so the blend panel can be opened from the menu.
        tap(view(R.id.LL_Done));
        tap(view(R.id.LL_Blend));
        tapItem(R.id.curve_List, 0);
        filters = shownFilters();
        // With both chosen, the blend sits at index 0 and the overlay moves to index 1.
        assertEquals(3, filters.size());
        assertSame(MagicEffectActivity.bmpBlend, ((GPUImageScreenBlendFilter) filters.get(0)).getBitmap());
        assertSame(MagicEffectActivity.bmpOverlay, ((GPUImageScreenBlendFilter) filters.get(1)).getBitmap());

        // Fading the blend keeps the overlay.
        release((SeekBar) view(R.id.seekBarMargin), 128);
        filters = shownFilters();
        assertEquals(3, filters.size());
        assertEquals(128, alpha(((GPUImageScreenBlendFilter) filters.get(0)).getBitmap()));
        assertSame(MagicEffectActivity.bmpOverlay, ((GPUImageScreenBlendFilter) filters.get(1)).getBitmap());
    }

    @Test
    public void secondMenuTapBeforeTheFirstSlideEndsStillOpensItsPanel() {
        // performClick without tap skips idling, so the vignette click arrives while the snow
        // panel's slide is still running.
        view(R.id.LL_Snow).performClick();
        view(R.id.LL_Vignette).performClick();
        idle();
        // The later click is expected to win, leaving Counter at 5 and the main menu hidden.
        assertEquals(5, ResultFragment.Counter);
        assertFalse(view(R.id.Main_Menu).isShown());
        assertTrue(view(R.id.fragment_padding).isShown());
    }

    @Test
    public void vignetteFollowsTheSeekBarAndResetsTo75() {
        tap(view(R.id.LL_Vignette));
        assertTrue(view(R.id.fragment_padding).isShown());
        ((SeekBar) view(R.id.seekBarMargin)).setProgress(50);
        // The vignette is the group's second filter; progress 50 gives a start of 0.5, and the
        // label shows the bare number without a percent sign.
        GPUImageVignetteFilter vignette = (GPUImageVignetteFilter) shownFilters().get(1);
        assertEquals(0.5f, vignette.getVignetteStart(), 0.001f);
        assertEquals("50", label());
        tap(view(R.id.ic_clear_margin));
        // The vignette filter read before the clear sees 0.75, so it is updated in place rather
        // than replaced.
        assertEquals(0.75f, vignette.getVignetteStart(), 0.001f);
        assertEquals("75", label());
    }

    @Test
    public void doneClosesAPanelThenSavesAndOpensTheFinalScreen() {
        tap(view(R.id.LL_Snow));
        tap(view(R.id.LL_Done));
        // The first Done from an open panel only closes it; nothing is saved yet.
        assertEquals(0, ResultFragment.Counter);
        assertTrue(view(R.id.toolbar_area).isShown());
        assertFalse(view(R.id.snow_List).isShown());

        tap(view(R.id.LL_Done));
        File saved = savedForTheFinalScreen(activity);

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The saved photo is also added to MediaStore, with its file name as the TITLE.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues row = rows.get(0).getContentValues();
        assertEquals(saved.getName(), row.get(MediaStore.Images.Media.TITLE));
    }

    @Test
    public void saveThatCannotWriteItsFileClosesTheDialogAndStays() throws Exception {
        // Done from the main menu saves at once, and the blocked folder makes that save fail.
        blockTheGalleryFolder();
        tap(view(R.id.LL_Done));
        saveFailedAndTheScreenStays(activity);
    }

    @Test
    public void backClosesThePanelThenAsksBeforeGoingHome() {
        tap(view(R.id.LL_Blend));
        activity.onBackPressed();
        idle();
        // Back from a panel returns to the menu without a dialog; only the second press asks.
        assertEquals(0, ResultFragment.Counter);
        assertTrue(view(R.id.toolbar_area).isShown());
        assertFalse(view(R.id.fragment_padding).isShown());

        activity.onBackPressed();
        confirmGoesHome(activity);
    }
}
