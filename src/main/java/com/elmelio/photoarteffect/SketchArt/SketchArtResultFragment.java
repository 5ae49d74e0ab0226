/*
 * Turns the shared source photo into a thresholded black-and-white sketch and lets the user edit
 * it live through a GPUImage filter chain of saturation, screen blend and vignette. A pattern
 * picked from one of three asset strips is decoded from a Base64 asset into the single shared
 * SketchArtActivity.bmpBlend. setFilters then rebuilds the chain from PrevVignette and
 * PrevOpacity. The static Counter records which tool panel is open, and both onClick and
 * ManageBackPress use it to decide whether the confirm or back action closes a panel or leaves the
 * screen. Saving captures the rendered view as a JPEG on external storage, opens
 * FinalImageActivity and adds a MediaStore row.
 */
package com.elmelio.photoarteffect.SketchArt;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elmelio.photoarteffect.GPUImageFilterTools;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.SketchArt.activities.SketchArtActivity;
import com.elmelio.photoarteffect.SketchArt.adapter.BlendScreenAdapter;
import com.elmelio.photoarteffect.SketchArt.adapter.NatureScreenAdapter;
import com.elmelio.photoarteffect.SketchArt.adapter.TextureScreenAdapter;
import com.elmelio.photoarteffect.Utils.AddOptimization;
import com.elmelio.photoarteffect.Utils.AppPrefs;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.activities.FinalImageActivity;
import com.elmelio.photoarteffect.activities.MainActivity;
import com.elmelio.photoarteffect.bean.DataModel;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class SketchArtResultFragment extends Fragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    LinearLayout LL_Vignette, LL_Blend;
    /**
     * Static so that the static ManageBackPress, flyOut and flyIn can reach them; each
     * onCreateView overwrites them with the newest layout's views.
     */
    static LinearLayout LL_MainMenu, texture_area,
            natural_area;
    LinearLayout LL_Texture, LL_Natural;
    static LinearLayout toolbar_area;
    static LinearLayout LL_Seekbar;
    public static LinearLayout fragment_padding;
    SeekBar seekbar, seekBarMargin;
    public static AppPrefs appPrefs;
    GPUImageView MainGPUImageView;
    TextView txtMarginProgressValue;
    HListView blend_List, texture_list, natural_list;
    ImageView imgReset;
    RelativeLayout drawing_view_container;
    /**
     * Set in onCreateView after FindControls has run; readFileAsBase64String, flyOut, flyIn and
     * the dialogs read it, and these run only from clicks and back presses.
     */
    private static Context mContext;
    static ImageView imgButtonImage;
    ImageView ic_clear, ic_clear_margin;
    private static Animation animation;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageTwoInputFilter blendFilter;
    GPUImageFilterGroup filterGroup;
    ProgressDialog dia;
    /**
     * Vignette seek-bar position, from 0 to 75 once the vignette panel has set the maximum; it
     * starts at 5, and reset puts it back to 5.
     */
    float PrevVignette = 5f;
    /**
     * Blend alpha in the range 0..255, with 255 keeping the pattern fully opaque.
     */
    int PrevOpacity = 255;
    /**
     * Tells the seek-bar callbacks which tool they serve: "Vignette" moves the vignette live, and
     * "Blend" applies opacity when a drag ends; the initial value matches neither.
     */
    String FilterCase = "";
    private GPUImageFilterTools.FilterAdjuster mVignetteFilterAdjuster, mSaturationFilterAdjuster;
    private InterstitialAd interstitialAd;
    /**
     * Counter is 0 on the main menu, 1 on the vignette seek bar, 2 on the blend toolbar, 3 on the
     * natural strip and 4 on the texture strip.
     */
    static int Counter = 0, AdCounter = 2;
    /**
     * Screen width in pixels; the preview container and every decoded pattern are sized to a
     * DisplayWidth by DisplayWidth square.
     */
    int DisplayWidth;

    /**
     * Hard threshold on luminance, keeping alpha. For pure red (255,0,0), gray is 0.2989*255 = 76,
     * which is not above 100, so the pixel turns black. For pure green, 0.587*255 = 149, so it
     * turns white.
     */
    public Bitmap ConvertIntoBlackAndWhite(Bitmap src) {
        int width, height, A, color, R, G, B, gray;
        Bitmap bmOut;
        height = src.getHeight();
        width = src.getWidth();
        bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // Each pixel costs one getPixel and one setPixel call, so the time grows with
        // width*height.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                color = src.getPixel(x, y);
                A = Color.alpha(color);
                R = Color.red(color);
                G = Color.green(color);
                B = Color.blue(color);
                gray = (int) (0.2989 * R + 0.5870 * G + 0.1140 * B);
                if (gray > 100) {
                    gray = 255;
                } else {
                    gray = 0;
                }
                bmOut.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }

        return bmOut;
    }

    private static Bitmap ConvertIntoGray(Bitmap src) {
        int width, height, A, color, R, G, B, gray;
        Bitmap bmOut;
        height = src.getHeight();
        width = src.getWidth();
        bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                color = src.getPixel(x, y);
                A = Color.alpha(color);
                R = Color.red(color);
                G = Color.green(color);
                B = Color.blue(color);
                gray = (int) (0.299 * R + 0.5870 * G + 0.1140 * B);
                if (gray > 100) {
                    gray = (int) (0.299 * R + 0.5870 * G + 0.1140 * B);
                } else {
                    gray = 0;
                }
                bmOut.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return bmOut;
    }

    /**
     * Returns the asset's text with the preference marker removed; the callers then treat that
     * text as Base64 image data.
     */
    private static String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stored key marker is stripped from the asset text before decoding
        String co = appPrefs.getBIT128().toString().trim();

        // replaceAll reads the marker as a regular expression, not as literal text.
        json = json.replaceAll(co.toString(), "");
        return json;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The whole setup sits in one try block, so a failure at any step is logged and the partly
        // wired view is still returned.
        View rootView = inflater.inflate(R.layout.result_fragment, container, false);
        try {
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadAudienceAd();

            // FindControls must come first: it binds MainGPUImageView and builds the filter group
            // before the image is set on it.
            FindControls(rootView);
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            DisplayWidth = display.getWidth();

            // Makes the preview square, matching the DisplayWidth by DisplayWidth patterns that
            // the screen blend lays over it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(layoutParams);
            // The thresholded copy is kept in CommonUtilities.BlurBitmapTemp; the filters then run
            // over this copy instead of the original photo.
            CommonUtilities.BlurBitmapTemp = ConvertIntoBlackAndWhite(CommonUtilities.bitmap);

            MainGPUImageView.setImage(CommonUtilities.BlurBitmapTemp);
            mContext = getActivity();

            final RelativeLayout RL_BannerAd = rootView.findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);

            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                    CommonUtilities.TestDeviceID).build();
            adView.loadAd(adRequest);

            // The banner is put into its container only after it loads, so an ad that fails leaves
            // the container as the layout had it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        RL_BannerAd.removeAllViews();
                        RL_BannerAd.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Both seek bars send changes here, but only the "Vignette" case acts, moving the vignette
     * while the bar is dragged; blend opacity waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (FilterCase) {
            case "Vignette":
                PrevVignette = progress;
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }
                MainGPUImageView.requestRender();
                break;
        }
    }

    /**
     * Fills the three pattern strips from the asset folders "sblend/b", "snature/e" and
     * "texture/e"; each folder has its own try, so a failure listing one folder still lets the
     * others load.
     */
    private void BlendFilterToolBar() {

        ArrayList<DataModel> arrayListBlender;
        ArrayList<DataModel> arrayListNature;
        ArrayList<DataModel> arrayListTexture;

        try {
            arrayListBlender = new ArrayList<DataModel>();
            String[] files = getActivity().getResources().getAssets()
                    .list("sblend/b");
            // Each asset file becomes one DataModel whose dir name is the full asset path, and
            // that path is later passed to readFileAsBase64String.
            if (files != null) {
                for (String file : files) {
                    arrayListBlender.add(new DataModel("sblend/b/" + file));
                }
                final BlendScreenAdapter adapter = new BlendScreenAdapter(getActivity(), arrayListBlender);
                blend_List.setAdapter(adapter);
                blend_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Tapping the item already selected does nothing, which avoids decoding
                        // and rebuilding the filters again.
                        if (adapter.getSelectFilter() != position) {

                            showInterstitialAds();

                            adapter.setSelectFilter(position);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // The asset text is Base64-decoded into image bytes and decoded as
                            // ARGB_8888, then scaled to the square preview size without filtering.
                            String maskString = readFileAsBase64String(arrayListBlender.get(position).getDirName());
                            byte[] maskArray = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(maskArray, 0, maskArray.length, options);

                            // All three strips write the same bmpBlend, so the last pattern picked
                            // from any strip replaces the one before. setFilters applies it at the
                            // current PrevOpacity.
                            SketchArtActivity.bmpBlend = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayWidth, false);
                            setFilters();
                        }

                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps as the blend strip, for the "snature/e" assets and the natural strip.
        try {
            arrayListNature = new ArrayList<DataModel>();
            String[] files = getActivity().getResources().getAssets()
                    .list("snature/e");
            if (files != null) {
                for (String file : files) {
                    arrayListNature.add(new DataModel("snature/e/" + file));
                }
                final NatureScreenAdapter natureScreenAdapter =
                        new NatureScreenAdapter(getActivity(),
                                arrayListNature);

                natural_list.setAdapter(natureScreenAdapter);
                natural_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (natureScreenAdapter.getSelectFilter() != position) {

                            showInterstitialAds();

                            natureScreenAdapter.setSelectFilter(position);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String maskString = readFileAsBase64String(arrayListNature.get(position).getDirName());
                            byte[] maskArray = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(maskArray, 0, maskArray.length, options);

                            SketchArtActivity.bmpBlend = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayWidth, false);
                            setFilters();
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same steps again, for the "texture/e" assets and the texture strip.
        try {
            arrayListTexture = new ArrayList<DataModel>();
            String[] files = getActivity().getResources().getAssets()
                    .list("texture/e");
            if (files != null) {
                for (String file : files) {
                    arrayListTexture.add(new DataModel("texture/e/" + file));
                }
                final TextureScreenAdapter textureScreenAdapter =
                        new TextureScreenAdapter(getActivity(),
                                arrayListTexture);

                texture_list.setAdapter(textureScreenAdapter);
                texture_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (textureScreenAdapter.getSelectFilter() != position) {

                            showInterstitialAds();

                            textureScreenAdapter.setSelectFilter(position);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String maskString = readFileAsBase64String(arrayListTexture.get(position).getDirName());
                            byte[] maskArray = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(maskArray, 0, maskArray.length, options);

                            SketchArtActivity.bmpBlend = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayWidth, false);
                            setFilters();
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Runs before the switch, so every click handled here advances AdCounter.
        showInterstitialAds();
        switch (v.getId()) {
            // Only Blend and Vignette set FilterCase; Natural and Texture leave whatever value it
            // held before.
            case R.id.LL_Blend:

                FilterCase = "Blend";
                fragment_padding.setVisibility(View.VISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                // Counter records the open panel so that the confirm button or back press can
                // slide the matching panel back out.
                Counter = 2;
                flyOut(LL_MainMenu, toolbar_area);
                break;

            // Natural and Texture reuse bmpBlend and the blend filter; opening them only swaps the
            // visible strip.
            case R.id.LL_Natural:

                imgButtonImage.setImageResource(R.drawable.ic_true);
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                Counter = 3;
                flyOut(LL_MainMenu, natural_area);
                break;

            case R.id.LL_Texture:

                imgButtonImage.setImageResource(R.drawable.ic_true);
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                Counter = 4;
                flyOut(LL_MainMenu, texture_area);
                break;

            // setProgress runs before setMax(75). SeekBar clamps the progress to the maximum it
            // has at that moment, and setMax then clamps it again to 75 or below.
            case R.id.LL_Vignette:

                imgButtonImage.setImageResource(R.drawable.ic_true);
                FilterCase = "Vignette";
                Counter = 1;
                seekbar.setProgress((int) PrevVignette);
                seekbar.setMax(75);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;
            // Vignette reset: setProgress(75) triggers onProgressChanged when the value changes,
            // and that call updates the vignette adjuster. PrevVignette is also set to 75 here, so
            // it holds 75 even when the bar already stood at 75 and no callback ran.
            case R.id.ic_clear:
                switch (FilterCase) {
                    case "Vignette":
                        seekbar.setProgress(75);
                        seekbar.setMax(75);
                        PrevVignette = 75;
                        break;
                }
                break;
            case R.id.ic_clear_margin:

                // The label works out to 255 * 100 / 255 = 100%.
                PrevOpacity = 255;
                seekBarMargin.setMax(PrevOpacity);
                seekBarMargin.setProgress(PrevOpacity);
                txtMarginProgressValue.setText("" + (PrevOpacity * 100 / 255) + "%");

                // Applies full opacity on a background task, which shows and then dismisses the
                // progress dialog.
                new BlendOpacityImage(255).execute();

                break;
            case R.id.imgButtonImage:

                // The confirm button does two jobs: on the main menu (0) it saves, and in any tool
                // panel (1 to 4) it returns to the menu and swaps its icon back to "next".
                switch (Counter) {
                    case 0:
                        // showProgress must run before mergeAndSave, because saveImageToSD
                        // dismisses dia on every path that reaches the file write.
                        showProgress();
                        mergeAndSave();
                        break;
                    case 1:
                        Counter = 0;
                        flyOut(LL_Seekbar, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 2:
                        Counter = 0;
                        fragment_padding.setVisibility(View.GONE);
                        flyOut(toolbar_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 3:
                        Counter = 0;
                        flyOut(natural_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 4:
                        Counter = 0;
                        flyOut(texture_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                }
                break;
            case R.id.imgReset:

                // A confirmed reset returns only the vignette to 5 and rebuilds the filters;
                // PrevOpacity, the seek bars and the chosen pattern stay as they are.
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        showProgress();
                                        PrevVignette = 5;
                                        setFilters();
                                        sweetAlertDialog.cancel();
                                        // setFilters runs synchronously, so the dialog opened by
                                        // showProgress can be dismissed right away.
                                        dia.dismiss();
                                    }
                                }).show();
                break;
        }
    }

    /**
     * Binds the views and listeners, then builds the initial filters and pattern strips; this
     * order matters because both later steps need views bound here.
     */
    private void FindControls(View view) {

        LL_MainMenu = view.findViewById(R.id.LL_MainMenu);
        LL_Blend = view.findViewById(R.id.LL_Blend);
        LL_Vignette = view.findViewById(R.id.LL_Vignette);
        LL_Texture = view.findViewById(R.id.LL_Texture);
        LL_Natural = view.findViewById(R.id.LL_Natural);
        toolbar_area = view.findViewById(R.id.toolbar_area);
        texture_area = view.findViewById(R.id.texture_area);
        natural_area = view.findViewById(R.id.natural_area);
        LL_Seekbar = view.findViewById(R.id.LL_Seekbar);
        blend_List = view.findViewById(R.id.blend_List);
        texture_list = view.findViewById(R.id.texture_list);
        natural_list = view.findViewById(R.id.natural_list);
        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        drawing_view_container = view.findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();
        ic_clear = view.findViewById(R.id.ic_clear);
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgReset = view.findViewById(R.id.imgReset);
        seekbar = view.findViewById(R.id.seekbar);

        LL_Blend.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        fragment_padding = view.findViewById(R.id.fragment_padding);
        ic_clear_margin = view.findViewById(R.id.ic_clear_margin);
        ic_clear_margin.setOnClickListener(this);
        seekBarMargin = view.findViewById(R.id.seekBarMargin);
        txtMarginProgressValue = view.findViewById(R.id.txtMarginProgressValue);
        seekBarMargin.setOnSeekBarChangeListener(this);

        // The opacity bar covers the range 0..255 and starts at full opacity, so the label starts
        // at 100%.
        seekBarMargin.setMax(PrevOpacity);
        seekBarMargin.setProgress(255);
        txtMarginProgressValue.setText("" + (PrevOpacity * 100 / 255) + "%");

        // Must exist before any strip item is tapped, because readFileAsBase64String reads the
        // marker from it.
        appPrefs = new AppPrefs(getActivity());

        // bmpBlend may be null here, in which case the blend filter gets no bitmap until a pattern
        // is picked.
        setFilters();
        BlendFilterToolBar();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Blend opacity is applied once, when the drag ends, because each change copies the pattern
     * bitmap and repaints it. For a progress of 128 the label shows 12800/255 = 50%.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (FilterCase.equals("Blend")) {
            try {
                PrevOpacity = seekBarMargin.getProgress();
                txtMarginProgressValue.setText("" + (PrevOpacity * 100 / 255) + "%");

                new BlendOpacityImage(seekBarMargin.getProgress()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the costly pattern copy and alpha repaint off the UI thread, with the progress dialog
     * blocking input meanwhile.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {

        int progress;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                // Bitmap.createBitmap(bmpBlend) throws if no pattern has been chosen; that
                // exception is caught below, and onPostExecute still dismisses the dialog.
                Bitmap bmp = Bitmap.createBitmap(SketchArtActivity.bmpBlend);
                bmp = adjustOpacity(bmp, progress);
                // Sets the new bitmap on the existing blend filter; onPostExecute then sets
                // filterGroup again on the UI thread so the view renders with it.
                blendFilter.setBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dia.dismiss();
            MainGPUImageView.setFilter(filterGroup);
        }
    }

    /**
     * A mutable input is modified in place and returned; an immutable one is first copied as
     * mutable ARGB_8888.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(
                Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // The color is black with alpha equal to opacity; the mask keeps opacity in the range
        // 0..255, so 256 would give 0.
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps each pixel's color and multiplies its alpha by opacity/255; with opacity
        // 128, an opaque pixel ends near alpha 128 and a transparent one stays transparent.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Rebuilds all three filters on every call, with the vignette at PrevVignette and the blend
     * at PrevOpacity, as the seek bars show.
     */
    private void setFilters() {
        // A saturation of 1.0 leaves colors unchanged; only its adjuster could change it.
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
                saturationFilter);
        blendFilter = new GPUImageScreenBlendFilter();

        // The blend is handed a copy of bmpBlend with opacity applied, so PrevOpacity also holds
        // after a filter rebuild such as a reset or a new pattern.
        blendFilter.setBitmap(SketchArtActivity.bmpBlend == null ? null
                : adjustOpacity(Bitmap.createBitmap(SketchArtActivity.bmpBlend), PrevOpacity));

        PointF centerPoint = new PointF();
        centerPoint.x = 0.50f;
        centerPoint.y = 0.50f;
        // Centered vignette in black, with start 0.0 and end 1.0; the adjuster then sets it from
        // the current PrevVignette.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[] {
                0.0f, 0.0f, 0.0f }, 0.0f, 1.0f);

        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
                vignetteFilter);
        mVignetteFilterAdjuster.adjust((int) PrevVignette);

        // The filters run in the order they are added: saturation, then screen blend, then
        // vignette, so the vignette shades over the blended pattern.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(blendFilter);
        filterGroup.addFilter(vignetteFilter);
        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Plays the exit animation on view, then hides it and slides viewFlyIn in; each call loads a
     * new Animation, and the shared static field only keeps the latest one.
     */
    private static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the animation that ended loses its listener; one started since keeps its own.
                animation.setAnimationListener(null);
                view.clearAnimation();
                // Hiding happens in onAnimationEnd so that the exit animation stays visible until
                // it ends.
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static back-press handler: on the main menu it asks before leaving for MainActivity, and in
     * a tool panel it returns to the menu.
     */
    public static void ManageBackPress() {

        // Hidden in every case, since only the blend panel shows it and every branch here leaves
        // or closes that panel.
        fragment_padding.setVisibility(View.GONE);
        switch (Counter) {
            case 0:
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Closes the sketch screen, opens MainActivity from the
                                        // stored context, and applies the slide transition to the
                                        // closing activity.
                                        SketchArtActivity.activity.finish();
                                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                                        SketchArtActivity.activity.overridePendingTransition(
                                                R.anim.right_in,
                                                R.anim.left_out);
                                    }
                                }).show();

                break;

            // Cases 1 to 4 mirror the confirm button's panel-closing branches, without the
            // blend-padding step that button's case 2 has.
            case 1:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(LL_Seekbar, LL_MainMenu);
                break;
            case 2:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(toolbar_area, LL_MainMenu);
                break;
            case 3:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(natural_area, LL_MainMenu);
                break;
            case 4:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(texture_area, LL_MainMenu);
                break;
        }
    }

    /**
     * Saves what the GPU view renders, with every filter applied, not the raw bitmap.
     */
    public void mergeAndSave() {
        // An empty overlay the size of the container; it is saved only when capture is
        // interrupted.
        Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            bmOverlay = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The name is photox_ followed by a random number from 1000000 to 5000000 and .jpg, such
        // as photox_2718281.jpg; a name that already exists is overwritten.
        saveImageToSD(
                bmOverlay,
                "photox_" + generateRandomName(1000000, 5000000)
                        + ".jpg", Bitmap.CompressFormat.JPEG);

        Log.i("TAG", "Image Created");
    }

    /**
     * Plays the entry animation on a view that flyOut has just made visible, and clears the view's
     * animation when it ends.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        // nextInt(4000001) yields 0..4000000 for the limits used here, so adding 1000000 gives the
        // inclusive range 1000000..5000000.
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    public void showProgress() {
        // Each call makes a new dialog and replaces dia, so later dismiss calls reach only the
        // most recent dialog.
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Compresses to memory first, writes the file, opens FinalImageActivity with the file path and
     * then adds a MediaStore row. When the file can't be written the dialog is dismissed, the
     * screen stays and "" is returned; so it is after a NullPointerException.
     */
    public String saveImageToSD(Bitmap bmp, String filename,
                                Bitmap.CompressFormat format) {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The whole JPEG is encoded into memory at quality 100 before any file is opened.
            bmp.compress(format, 100, bytes);

            File f = new File(path + "/PPFashionEffects/Gallery/");
            if (!f.exists()) {
                f.mkdirs();
            }
            File destination = new File(f, filename);

            // A failing createNewFile is only logged; whether saving goes on is decided when the
            // FileOutputStream is opened.
            try {
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos = new FileOutputStream(destination);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
                dia.dismiss();
                return "";
            }

            // The inner finally closes the stream even when write throws, and the outer catch then
            // handles that write's IOException.
            try {
                try {
                    fos.write(bytes.toByteArray());
                } finally {
                    fos.close();
                }
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                dia.dismiss();
                return "";
            }
            // Guarded because the dialog might not be showing when this point is reached.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            // The bitmap is handed over in a static field, and the file path travels in the
            // "FinalURI" extra.
            CommonUtilities.FinalBitmap = bmp;

            // The sketch activity is finished before FinalImageActivity starts, so back from the
            // final screen does not return here.
            SketchArtActivity.activity.finish();
            Intent intent = new Intent(getActivity(), FinalImageActivity.class);

            intent.putExtra(
                    "FinalURI",
                    ""
                            + path
                            + "/PPFashionEffects/Gallery/"
                            + filename);

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);

            // Registers the file with the media store so galleries list it without a rescan.
            ContentValues image = new ContentValues();

            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN is in milliseconds.
            image.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            image.put(MediaStore.Images.Media.DATE_MODIFIED, destination.lastModified() / 1000);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = destination.getParentFile();
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();

            // The bucket ID is the hash of the lowercased folder path, and the bucket name is the
            // lowercased folder name.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.ImageColumns.SIZE, destination.length());
            // From Android 10 on, the media provider refuses a _data value and sets the path
            // itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                image.put(MediaStore.Images.ImageColumns.DATA, destination.getAbsolutePath());
            }

            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            // Returns the saved file's path; every failure path returns "".
            return destination.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }

        return "";
    }

    public void showInterstitialAds() {
        AdCounter++;

    }
}
