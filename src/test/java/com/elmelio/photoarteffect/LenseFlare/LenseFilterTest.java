/*
 * Drives the lens-flare activity's filter screen under Robolectric and checks that each
 * bottom-menu panel changes the shown filters, the placed views or the photo text. Every test
 * starts in openScreen, which reaches the filter screen from the flare screen as a user would. The
 * static LenseFilterFragment.Counter is read after taps as the record of which panel is open: 0
 * for the main menu, and 1, 2, 3, 4, 5, 7 and 8 for the panels used here. Taps go through
 * TestSupport.tap, which idles the main looper so slides and posted work finish before the
 * asserts.
 */
package com.elmelio.photoarteffect.LenseFlare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmelio.photoarteffect.LenseFlare.activities.LenseFlareActivity;
import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFilterFragment;
import com.elmelio.photoarteffect.R;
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

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.elmelio.photoarteffect.TestSupport.assertColour;
import static com.elmelio.photoarteffect.TestSupport.assetColour;
import static com.elmelio.photoarteffect.TestSupport.confirmGoesHome;
import static com.elmelio.photoarteffect.TestSupport.idle;
import static com.elmelio.photoarteffect.TestSupport.photo;
import static com.elmelio.photoarteffect.TestSupport.savedForTheFinalScreen;
import static com.elmelio.photoarteffect.TestSupport.shown;
import static com.elmelio.photoarteffect.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LenseFilterTest {
    private LenseFlareActivity activity;

    /** The flare screen's continue button opens the filter screen on the captured photo. */
    @Before
    public void openScreen() {
        // AsyncTask work then runs on the calling thread instead of a background pool, so the
        // photo processing the screens start has finished once idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // The screen takes its photo from this static field, so it is set before buildActivity; an
        // all-grey 40 by 40 photo makes every shown pixel predictable.
        CommonUtilities.bitmap = photo(Color.GRAY, Color.GRAY);
        activity = Robolectric.buildActivity(LenseFlareActivity.class).setup().get();
        idle();
        tap(activity.findViewById(R.id.imgButtonImage));
        idle();
        assertEquals(0, LenseFilterFragment.Counter);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private List<GPUImageFilter> shownFilters() {
        // The casts expect the GPU view to hold a GPUImageFilterGroup; the text-opacity panel
        // leaves the filter null, so this helper is not used there.
        return ((GPUImageFilterGroup) ((GPUImageView) view(R.id.FilterGPUImageView)).getFilter()).getFilters();
    }

    private ViewGroup photoArea() {
        return (ViewGroup) view(R.id.RL_Photo);
    }

    private void tapRow(int recyclerId, int position) {
        // A RecyclerView has view holders only after a layout pass on the looper; without idling
        // first, findViewHolderForAdapterPosition would return null.
        idle();
        tap(((RecyclerView) view(recyclerId)).findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void filterPanelBlendsTheTappedTexture() throws Exception {
        // (5, 5) lies in the photo's grey left half, so the view shows the plain photo before any
        // panel is used.
        assertEquals(Color.GRAY, shown((ImageView) view(R.id.FilterGPUImageView)).getPixel(5, 5));
        tap(view(R.id.LL_Filter));
        assertEquals(1, LenseFilterFragment.Counter);
        assertTrue(LenseFilterFragment.curveList.isShown());
        // The list's first child holds the rows and its child 1 is the second texture, so the
        // blend is expected to carry blend/bl/2.png.
        tap(((ViewGroup) LenseFilterFragment.curveList.getChildAt(0)).getChildAt(1));
        GPUImageScreenBlendFilter blend = (GPUImageScreenBlendFilter) shownFilters().get(0);
        assertEquals(assetColour("blend/bl/2.png"), blend.getBitmap().getPixel(0, 0));
    }

    @Test
    public void blurPanelSetsTheBlur() {
        tap(view(R.id.LL_Blur));
        assertEquals(2, LenseFilterFragment.Counter);
        assertTrue(LenseFilterFragment.fragment_Blur.isShown());
        ((SeekBar) view(R.id.seekBarBlur)).setProgress(40);
        // Progress 40 on the blur bar is expected to become a blur size of 2.
        assertEquals(2f, ((GPUImageGaussianBlurFilter) shownFilters().get(0)).getBlurSize(), 0f);
    }

    @Test
    public void stickerAndTextArtArePlacedOnThePhoto() {
        // Each row is {menu button, list, Counter that panel sets}; the Counter also picks the
        // asset folder below, 3 for sticker and 4 for abc.
        int[][] panels = {{R.id.LL_Sticker, R.id.Sticker_recycler_view, 3}, {R.id.LL_Abc, R.id.Abc_recycler_view, 4}};
        for (int[] panel : panels) {
            int before = photoArea().getChildCount();
            tap(view(panel[0]));
            assertEquals(panel[2], LenseFilterFragment.Counter);
            tapRow(panel[1], 1);
            assertEquals(before + 1, photoArea().getChildCount());
            // The new view is appended to RL_Photo, so it sits at the old child count, and row 1
            // is expected to show the asset 2.png.
            ImageView placed = (ImageView) photoArea().getChildAt(before);
            String folder = panel[2] == 3 ? "sticker" : "abc";
            assertTrue(shown(placed).sameAs(CommonUtilities.getBitmapFromAsset(folder + "/2.png", activity)));
            // Back closes the panel so the next loop pass starts from the main menu.
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void textPanelShowsTheTypedTextWithItsOpacityAndFont() {
        tap(view(R.id.LL_Text));
        assertEquals(5, LenseFilterFragment.Counter);
        ((EditText) view(R.id.edtText)).setText("Hello");
        TextView text = (TextView) view(R.id.txtPhotoText);
        assertEquals("Hello", text.getText().toString());

        tap(view(R.id.LL_TextOpacity));
        assertEquals(7, LenseFilterFragment.Counter);
        ((SeekBar) view(R.id.seekBarBlur)).setProgress(40);
        // The text-opacity panel reuses seekBarBlur; progress 40 is expected as alpha 0.4 on the
        // text view.
        assertEquals(0.4f, text.getAlpha(), 0.001f);
        assertNull(((GPUImageView) view(R.id.FilterGPUImageView)).getFilter());
        // From the opacity sub-panel, imgButtonImage steps back to the text panel (Counter 5), not
        // to the main menu.
        tap(view(R.id.imgButtonImage));
        assertEquals(5, LenseFilterFragment.Counter);

        Typeface before = text.getTypeface();
        tap(view(R.id.LL_TextFont));
        assertEquals(8, LenseFilterFragment.Counter);
        tapRow(R.id.Fonts_recycler_view, 1);
        // Row 1 of the fonts list is expected to set a different Typeface object on the text.
        assertNotSame(before, text.getTypeface());
    }

    @Test
    public void saveWritesThePhotoWithWhatWasPlacedAndOpensTheFinalScreen() {
        tap(view(R.id.LL_Sticker));
        tapRow(R.id.Sticker_recycler_view, 0);
        // This first imgButtonImage tap only closes the sticker panel; the second, from the main
        // menu, saves.
        tap(view(R.id.imgButtonImage));
        assertEquals(0, LenseFilterFragment.Counter);

        tap(view(R.id.imgButtonImage));
        File saved = savedForTheFinalScreen(activity);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        int sticker = CommonUtilities.getBitmapFromAsset("sticker/1.png", activity).getPixel(0, 0);
        // The sticker is expected at the centre of the saved JPEG and grey at the corner;
        // assertColour allows for JPEG rounding.
        assertColour(sticker, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertColour(Color.GRAY, image.getPixel(2, 2));
    }

    @Test
    public void backClosesTheTextSubPanelsThenTheTextPanelThenAsks() {
        tap(view(R.id.LL_Text));
        for (int subPanel : new int[]{R.id.LL_TextOpacity, R.id.LL_TextFont}) {
            tap(view(subPanel));
            activity.onBackPressed();
            idle();
            // From either sub-panel, back returns to the text panel rather than the main menu.
            assertEquals(5, LenseFilterFragment.Counter);
            assertTrue(LenseFilterFragment.LL_TextMainLayout.isShown());
        }
        activity.onBackPressed();
        idle();
        assertEquals(0, LenseFilterFragment.Counter);
        assertTrue(LenseFilterFragment.LL_MainMenu.isShown());

        activity.onBackPressed();
        confirmGoesHome(activity);
    }
}
