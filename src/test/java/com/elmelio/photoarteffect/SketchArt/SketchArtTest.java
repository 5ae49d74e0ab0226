/*
 * Checks the sketch-art screen, which shows a photo in black and white and lets the blend, natural
 * and texture panels lay a square overlay over it through a GPUImageFilterGroup. The group on
 * MainGPUImageView is read by position: saturation at 0, the overlay's screen blend at 1 and the
 * vignette at 2. The picked overlay is also kept in the static SketchArtActivity.bmpBlend, which
 * setup clears together with SketchArtResultFragment.Counter before each build. imgButtonImage
 * closes an open panel or, from the main menu, saves; imgReset rebuilds the group after a confirm
 * dialog.
 */
package com.elmelio.photoarteffect.SketchArt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.SketchArt.activities.SketchArtActivity;
import com.elmelio.photoarteffect.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import static cn.pedant.SweetAlert.R.id.confirm_button;
import static com.elmelio.photoarteffect.TestSupport.alpha;
import static com.elmelio.photoarteffect.TestSupport.answerDialog;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SketchArtTest {
    private SketchArtActivity activity;

    @Before
    public void openScreen() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        SketchArtActivity.bmpBlend = null;
        SketchArtResultFragment.Counter = 0;
        // Red on the left and green on the right, so the two halves of the processed photo can be
        // told apart.
        CommonUtilities.bitmap = photo(Color.rgb(255, 0, 0), Color.rgb(0, 255, 0));
        activity = Robolectric.buildActivity(SketchArtActivity.class).setup().get();
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private GPUImageFilterGroup shownGroup() {
        return (GPUImageFilterGroup) ((GPUImageView) view(R.id.MainGPUImageView)).getFilter();
    }

    private GPUImageVignetteFilter shownVignette() {
        // Index 2 holds the vignette in every group these tests read, including the one built by
        // reset.
        return (GPUImageVignetteFilter) shownGroup().getFilters().get(2);
    }

    private void tapItem(int listId, int position) {
        // The HListView's child 0 holds the items, and position indexes into it.
        tap(((ViewGroup) ((HListView) view(listId)).getChildAt(0)).getChildAt(position));
    }

    @Test
    public void photoIsShownInBlackAndWhite() {
        Bitmap shown = shown((ImageView) view(R.id.MainGPUImageView));
        // The GPU view shows the stored BlurBitmapTemp itself; the red half is expected black at
        // (5, 5) and the green half white at (35, 5).
        assertSame(CommonUtilities.BlurBitmapTemp, shown);
        assertEquals(Color.BLACK, shown.getPixel(5, 5));
        assertEquals(Color.WHITE, shown.getPixel(35, 5));
        List<GPUImageFilter> filters = shownGroup().getFilters();
        // Saturation 1 leaves colours unchanged, so the black and white is already in the bitmap.
        assertEquals(1f, ((GPUImageSaturationFilter) filters.get(0)).getSaturation(), 0f);
    }

    @Test
    public void firstTapOnAnOverlayAppliesItAndASecondTapChangesNothing() throws Exception {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Each row is {menu button, list, asset of item 0}; the ids are boxed as Integer in the
        // Object array and cast back below.
        Object[][] panels = {{R.id.LL_Blend, R.id.blend_List, "sblend/b/1.png"},
                {R.id.LL_Natural, R.id.natural_list, "snature/e/1.png"},
                {R.id.LL_Texture, R.id.texture_list, "texture/e/1.png"}};
        for (Object[] panel : panels) {
            tap(view((Integer) panel[0]));
            assertTrue(view((Integer) panel[1]).isShown());
            tapItem((Integer) panel[1], 0);
            Bitmap overlay = SketchArtActivity.bmpBlend;
            // The overlay is scaled to a square of the display width, whatever the photo's size.
            assertEquals(width, overlay.getWidth());
            assertEquals(width, overlay.getHeight());
            assertEquals(assetColour((String) panel[2]), overlay.getPixel(0, 0));
            GPUImageFilterGroup group = shownGroup();
            Bitmap blended = ((GPUImageScreenBlendFilter) group.getFilters().get(1)).getBitmap();
            assertEquals(assetColour((String) panel[2]), blended.getPixel(0, 0));

            // Tapping the same item again is expected to rebuild nothing: the group and bmpBlend
            // stay the same objects.
            tapItem((Integer) panel[1], 0);
            assertSame(group, shownGroup());
            assertSame(overlay, SketchArtActivity.bmpBlend);
            // This closes the panel so the next loop pass opens its own panel from the main menu.
            tap(view(R.id.imgButtonImage));
        }
    }

    @Test
    public void opacityFadesTheBlendAndComesBackTo100() {
        tap(view(R.id.LL_Blend));
        tapItem(R.id.blend_List, 1);
        TextView label = (TextView) view(R.id.txtMarginProgressValue);
        // 128 of 255 shows as 50% and becomes alpha 128 on the blend bitmap.
        release((SeekBar) view(R.id.seekBarMargin), 128);
        assertEquals("50%", label.getText().toString());
        GPUImageScreenBlendFilter blend = (GPUImageScreenBlendFilter) shownGroup().getFilters().get(1);
        assertEquals(128, alpha(blend.getBitmap()));
        // Another overlay keeps the opacity that the bar shows.
        tapItem(R.id.blend_List, 0);
        // The new overlay takes the bar's current opacity instead of starting again at full.
        assertEquals(128, alpha(((GPUImageScreenBlendFilter) shownGroup().getFilters().get(1)).getBitmap()));

        tap(view(R.id.ic_clear_margin));
        assertEquals("100%", label.getText().toString());
        blend = (GPUImageScreenBlendFilter) shownGroup().getFilters().get(1);
        assertEquals(255, alpha(blend.getBitmap()));
        tapItem(R.id.blend_List, 1);
        // After clearing to 255, the next overlay picked keeps full opacity too.
        assertEquals(255, alpha(((GPUImageScreenBlendFilter) shownGroup().getFilters().get(1)).getBitmap()));
    }

    @Test
    public void vignetteFollowsTheSeekBarAndClearSetsIt75() {
        tap(view(R.id.LL_Vignette));
        assertTrue(view(R.id.LL_Seekbar).isShown());
        ((SeekBar) view(R.id.seekbar)).setProgress(40);
        // Progress 40 on this bar gives a vignette start of 0.4, that is progress / 100.
        assertEquals(0.4f, shownVignette().getVignetteStart(), 0.001f);
        tap(view(R.id.ic_clear));
        assertEquals(0.75f, shownVignette().getVignetteStart(), 0.001f);

        // Another overlay keeps the vignette that the bar shows.
        tap(view(R.id.imgButtonImage));
        tap(view(R.id.LL_Natural));
        tapItem(R.id.natural_list, 1);
        // A new overlay keeps the cleared vignette of 0.75 rather than going back to the starting
        // 0.05.
        assertEquals(0.75f, shownVignette().getVignetteStart(), 0.001f);
    }

    @Test
    public void resetRebuildsTheFiltersWithTheStartingVignette() {
        tap(view(R.id.LL_Vignette));
        ((SeekBar) view(R.id.seekbar)).setProgress(40);
        GPUImageFilterGroup before = shownGroup();

        tap(view(R.id.imgReset));
        answerDialog(confirm_button);
        // Reset builds a new group object, so references taken before it go stale.
        assertNotSame(before, shownGroup());
        assertEquals(0.05f, shownVignette().getVignetteStart(), 0.001f);
        tap(view(R.id.imgButtonImage));
        tap(view(R.id.LL_Vignette));
        // The starting 0.05 matches progress 5 on the reopened vignette bar, so bar and filter
        // agree after a reset.
        assertEquals(5, ((SeekBar) view(R.id.seekbar)).getProgress());
    }

    @Test
    public void saveButtonClosesAPanelThenSavesAndOpensTheFinalScreen() {
        tap(view(R.id.LL_Natural));
        tap(view(R.id.imgButtonImage));
        assertEquals(0, SketchArtResultFragment.Counter);
        // The first imgButtonImage tap only closes the natural panel.
        assertTrue(view(R.id.LL_MainMenu).isShown());

        tap(view(R.id.imgButtonImage));
        File saved = savedForTheFinalScreen(activity);
        // (2, 2) lies in the photo's red half, which is black in the final bitmap as well.
        assertEquals(Color.BLACK, CommonUtilities.FinalBitmap.getPixel(2, 2));
        // Here the gallery row's DISPLAY_NAME, not TITLE, carries the saved file name.
        assertEquals(saved.getName(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void saveThatCannotWriteItsFileClosesTheDialogAndStays() throws Exception {
        // From the main menu imgButtonImage saves at once, and the blocked folder makes the save
        // fail.
        blockTheGalleryFolder();
        tap(view(R.id.imgButtonImage));
        saveFailedAndTheScreenStays(activity);
    }

    @Test
    public void backClosesThePanelThenAsksBeforeGoingHome() {
        tap(view(R.id.LL_Texture));
        activity.onBackPressed();
        idle();
        // Back from a panel only closes it; the confirm dialog comes with the next press.
        assertEquals(0, SketchArtResultFragment.Counter);
        assertTrue(view(R.id.LL_MainMenu).isShown());

        activity.onBackPressed();
        confirmGoesHome(activity);
    }
}
