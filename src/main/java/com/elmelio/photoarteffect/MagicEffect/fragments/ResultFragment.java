/*
 * Shows a photo through a GPU filter chain and lets the user pick blend, overlay and snow frame
 * images, tune blend or snow opacity and vignette strength, and save the result. Choices are kept
 * in static bitmaps on MagicEffectActivity, so each filter rebuild reads them to decide whether
 * the chain holds the blend, the overlay or both, always ending with a vignette. One seek bar
 * serves every tool: flag selects what a slider move changes, and Counter records which picker is
 * open so that the done button either closes it or, from the main menu, merges and saves. Saving
 * snapshots the container, draws it over the GPU capture, writes a JPEG, opens the final screen
 * and registers the file with MediaStore.
 */
package com.elmelio.photoarteffect.MagicEffect.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elmelio.photoarteffect.GPUImageFilterTools;
import com.elmelio.photoarteffect.MagicEffect.activites.MagicEffectActivity;
import com.elmelio.photoarteffect.MagicEffect.adapter.BlendScreenAdapter;
import com.elmelio.photoarteffect.MagicEffect.adapter.SnowAdapter;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.AddOptimization;
import com.elmelio.photoarteffect.Utils.AppPrefs;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.activities.FinalImageActivity;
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
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class ResultFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The progress dialog shown last; showProgress replaces it, and the save path and the opacity
     * task dismiss whichever one it holds.
     */
    ProgressDialog dia;
    public static RelativeLayout MainContainer;
    int DisplayWidth, DisplayHeight;
    /**
     * Tool that the shared seek bar drives: "Snow", "Blend", "Vignette", or "" before any tool is
     * opened, when slider moves change nothing.
     */
    String flag = "";
    ImageView ic_clear_margin;
    LinearLayoutManager linearLayoutManager;
    static private Context mContext;
    public static GPUImageView MainGPUImageView;
    public static HListView blendList, snow_List;
    public static RecyclerView Overlay_RecyclerView;
    public static RelativeLayout drawing_view_container;
    static AppPrefs appPrefs;
    private static Animation animation;
    LinearLayout LL_Done;
    public static LinearLayout fragment_padding;
    ImageView Img_Frame;
    static public ImageView imgButtonImage;
    LinearLayout LL_Vignette, LL_Snow, LL_Blend, LL_Overlay;
    /**
     * Open picker state read by the done button: 0 main menu, 1 snow list, 2 blend list, 3 overlay
     * list, 5 vignette bar.
     */
    public static int Counter = 0;
    public static int counter = 0;
    public static LinearLayout MainMenuContainer, Main_Menu;
    SeekBar seekBarMargin;
    TextView txtMarginProgressValue;
    /**
     * Last vignette slider value; 75 is also the slider's max in vignette mode.
     */
    int PrevVignette = 75;
    /**
     * Alpha from 0 to 255 shared by the snow and blend tools, so switching between them keeps one
     * value; 255 means fully opaque.
     */
    public static int PrevOpacity = 255;

    /**
     * The filter chain set last, plus its screen blend stage, are what the opacity task edits and
     * reapplies.
     */
    GPUImageFilterGroup filterGroup;
    GPUImageTwoInputFilter blendFilter;
    GPUImageVignetteFilter vignetteFilter;
    /**
     * Wraps the current vignette filter; every filter rebuild replaces it so that later slider
     * moves reach the new filter.
     */
    private GPUImageFilterTools.FilterAdjuster mVignetteFilterAdjuster;

    /**
     * Only fills the blend picker; the blend filter itself is applied in FindControls and on item
     * clicks.
     */
    public void BlendImage() {
        initBlendFilterToolBar();
    }

    /**
     * Rebuilds the faded blend texture off the UI thread and then reattaches the group. It uses
     * the filterGroup and blendFilter fields, which hold the group shown last and its blend.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;

        /**
         * p is the alpha from 0 to 255 that the blend texture is faded to.
         */
        public BlendOpacityImage(int p) {
            progress = p;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The faded copy is built from the stored blend bitmap, not from the texture
                // already faded, so for an immutable source each run starts again from the
                // original pixels.
                Bitmap bmp = adjustOpacity(MagicEffectActivity.bmpBlend, progress);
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
            // Setting the same group again makes the view redraw with the new texture.
            MainGPUImageView.setFilter(filterGroup);
        }
    }

    /**
     * Fills the overlay picker with the paths under overLay/bl; the adapter loads its thumbnails
     * from overLay/pr and pairs the two lists by index.
     */
    public void OverlayData() {
        try {
            ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
            String files[] = mContext.getResources().getAssets().list("overLay/bl");
            if (files != null) {
                for (String dir : files) {
                    arrayList.add(new DataModel("overLay/bl/" + dir));
                }
            }
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Overlay_RecyclerView.setLayoutManager(linearLayoutManager);
            Overlay_RecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A failed asset listing skips the adapter setup, so the picker stays empty.
            OverlayAdapter backgroundGroupAdapter = new OverlayAdapter(arrayList, getActivity());
            Overlay_RecyclerView.setAdapter(backgroundGroupAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, wires the click and seek bar listeners, reapplies the effects stored on
     * MagicEffectActivity and fills the snow and overlay pickers; mContext and appPrefs must
     * already be set.
     */
    public void FindControls(View vView) {
        MainGPUImageView = vView.findViewById(R.id.MainGPUImageView);
        MainMenuContainer = vView.findViewById(R.id.toolbar_area);
        LL_Vignette = vView.findViewById(R.id.LL_Vignette);
        Main_Menu = vView.findViewById(R.id.Main_Menu);
        MainContainer = vView.findViewById(R.id.MainContainer);
        fragment_padding = vView.findViewById(R.id.fragment_padding);
        ic_clear_margin = vView.findViewById(R.id.ic_clear_margin);
        ic_clear_margin.setOnClickListener(this);
        seekBarMargin = vView.findViewById(R.id.seekBarMargin);
        seekBarMargin.setOnSeekBarChangeListener(this);
        txtMarginProgressValue = vView.findViewById(R.id.txtMarginProgressValue);
        drawing_view_container = vView.findViewById(R.id.drawing_view_container);
        // The drawing cache built here is what mergeAndSave draws as the top layer of the saved
        // image.
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();
        blendList = vView.findViewById(R.id.curve_List);
        snow_List = vView.findViewById(R.id.snow_List);
        Overlay_RecyclerView = vView.findViewById(R.id.Overlay);
        LL_Done = vView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);
        LL_Snow = vView.findViewById(R.id.LL_Snow);
        LL_Blend = vView.findViewById(R.id.LL_Blend);
        LL_Overlay = vView.findViewById(R.id.LL_Overlay);
        LL_Snow.setOnClickListener(this);
        LL_Blend.setOnClickListener(this);
        LL_Overlay.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        imgButtonImage = vView.findViewById(R.id.imgButtonImage);
        Img_Frame = vView.findViewById(R.id.Img_Frame);
        LL_Done.setOnClickListener(this);
        // The starting range has no tool behind it: flag is still "", so this progress change does
        // nothing to the image.
        seekBarMargin.setMax(200);
        seekBarMargin.setProgress(100);
        txtMarginProgressValue.setText("100");
        // Restores the effects already chosen: blend alone, overlay alone or both, and the snow
        // frame.
        if (MagicEffectActivity.bmpOverlay == null) {
            // When neither bitmap is set, this branch also runs, passing a null blend bitmap.
            setBlendFilter(MagicEffectActivity.bmpBlend);
        } else if (MagicEffectActivity.bmpBlend == null) {
            setOverlay(MagicEffectActivity.bmpOverlay);
        } else {
            setBothFilters(MagicEffectActivity.bmpOverlay, MagicEffectActivity.bmpBlend);
        }
        Img_Frame.setImageBitmap(MagicEffectActivity.bmpSnow);
        SnowAdapter();
        OverlayData();
    }

    /**
     * Fills the snow frame picker from snow/bl; a click decodes that asset and shows it in
     * Img_Frame over the photo.
     */
    private void SnowAdapter() {
        try {
            final ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
            String files[] = mContext.getResources().getAssets().list("snow/bl");
            if (files != null) {
                for (String dir : files) {
                    arrayList.add(new DataModel("snow/bl/" + dir));
                }
            }
            final SnowAdapter snowAdapter = new SnowAdapter(getActivity(), arrayList);
            snow_List.setAdapter(snowAdapter);
            snow_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    snowAdapter.setSelectFilter(position);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    String encodedImage = readFileAsBase64String(arrayList.get(position).getDirName());
                    byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    Img_Frame.setImageBitmap(b);
                    // Storing the frame on the activity lets FindControls show it again the next
                    // time this view is built.
                    MagicEffectActivity.bmpSnow = ((BitmapDrawable) Img_Frame.getDrawable()).getBitmap();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the static context and prefs before FindControls, which reads assets through them, then
     * sizes the canvas and loads the photo; any exception skips the rest of the setup, but the
     * view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.magic_fragment_result, container, false);
        try {
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadAudienceAd();
            this.mContext = getActivity();
            appPrefs = new AppPrefs(getActivity());
            FindControls(vView);
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            // Makes the drawing area a square as wide as the screen, e.g. 1080 by 1080 on a 1080
            // pixel wide display.
            LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(rparams);
            // The filter chain is attached in FindControls before the image is set.
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            BlendImage();

            // The banner is added to its container only once an ad has loaded, so the space stays
            // empty if none arrives.
            final RelativeLayout RL_BannerAd = vView.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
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
        return vView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only blend opacity is applied when the drag ends, since it rebuilds the blend texture in a
     * task behind a dialog; snow and vignette update live in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (flag.equals("Blend")) {
            PrevOpacity = seekBarMargin.getProgress();
            // Integer percent of 255: a value of 128 gives 12800 / 255 = 50, shown as 50%.
            txtMarginProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
            new BlendOpacityImage(seekBarMargin.getProgress()).execute();
        }
    }

    /**
     * Returns the bitmap with each pixel's alpha scaled by opacity / 255. A mutable input is
     * changed in place; an immutable one is first copied to ARGB_8888 and left as it was.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits count and go to the alpha byte: 128 gives 0x80000000, a black of
        // half alpha.
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps the bitmap's own colours and multiplies its alpha by the painted alpha, so
        // 128 roughly halves every pixel's alpha and 255 leaves it as is.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Applies snow opacity or vignette strength on each move, including moves made by setProgress
     * and setMax in code; in blend mode or with no tool open it does nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (flag) {
            case "Snow":
                try {
                    PrevOpacity = progress;
                    txtMarginProgressValue.setText(((progress * 100) / (seekBar.getMax())) + "%");
                    // Alpha is progress over max: 204 of 255 gives 0.8, shown as 80%.
                    Img_Frame.setAlpha((float) seekBarMargin.getProgress() / seekBar.getMax());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Vignette":
                PrevVignette = progress;
                txtMarginProgressValue.setText(PrevVignette + "");
                // The adjuster is null until one of the filter builders has run.
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust(PrevVignette);
                }
                // Forces a redraw so that the changed vignette shows without waiting for another
                // event.
                MainGPUImageView.requestRender();
                break;
        }
    }

    /**
     * Lists blend/bl into the blend picker; a click decodes the chosen asset, stores it as the
     * blend bitmap and rebuilds the chain with or without the overlay already picked.
     */
    private void initBlendFilterToolBar() {
        try {
            final ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
            String files[] = mContext.getResources().getAssets().list("blend/bl");
            if (files != null) {
                for (String dir : files) {
                    arrayList.add(new DataModel("blend/bl/" + dir));
                }
            }

            final BlendScreenAdapter adapter = new BlendScreenAdapter(getActivity(), arrayList);
            blendList.setAdapter(adapter);
            blendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    String encodedImage = readFileAsBase64String(arrayList.get(position).getDirName());
                    byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    adapter.setSelectFilter(position);
                    MagicEffectActivity.bmpBlend = b;
                    // Picking a blend rebuilds the chain from scratch, so the faded texture made
                    // by the opacity task is replaced by the full-opacity asset, although
                    // PrevOpacity keeps its value.
                    if (MagicEffectActivity.bmpOverlay == null) {
                        setBlendFilter(MagicEffectActivity.bmpBlend);
                    } else {
                        setBothFilters(MagicEffectActivity.bmpOverlay, MagicEffectActivity.bmpBlend);
                    }
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a text asset as UTF-8 and removes every match of the stored pref value, giving the
     * Base64 text that the pickers decode into a bitmap.
     */
    public static String readFileAsBase64String(String path) {

        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            // The buffer is sized from available() and filled by one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Strip the stored marker text out of the asset content before decoding
        String co = appPrefs.getBIT128().toString().trim();
        // replaceAll takes co as a regular expression. If the asset could not be read, json is
        // still null and this call throws.
        String replaced = json.replaceAll(co.toString(), "");
        return replaced;
    }

    /**
     * Writes the bitmap under external storage, hands it to FinalImageActivity, and then registers
     * the file with MediaStore. Returns the file path, or "" when the file can't be written (the
     * dialog is then dismissed and the screen stays) or a NullPointerException ends the method
     * early.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The image is compressed at quality 100 into memory first, so the file gets a single
            // write.
            bmp.compress(format, 100, bytes);

            File pictureFileDir = new File(path + "/PPFashionEffects/Gallery/");
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File file = new File(pictureFileDir, filename);
            try {
                // A failed create is only logged; opening the stream below creates the file too,
                // and that failure is the one that ends the method.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dia.dismiss();
                return "";
            }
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
            // A failed write has already dismissed the dialog and returned, so this point is
            // reached only after a good write.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            CommonUtilities.FinalBitmap = bmp;
            // The edit screen is closed before the final screen starts; the file path goes there
            // through the FinalURI extra and the bitmap through CommonUtilities.FinalBitmap.
            MagicEffectActivity.activity.finish();
            Intent intent = new Intent(getActivity(), FinalImageActivity.class);
            intent.putExtra("FinalURI", "" + path + "/PPFashionEffects/Gallery/" + filename);
            startActivity(intent);

            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds, as
            // MediaStore stores them.
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            image.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            // The MIME type is fixed to JPEG, which matches the format that mergeAndSave passes.
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id comes from the lowercased parent path, so every image saved in this
            // folder lands in the same gallery bucket.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            // From Android 10 on, the media provider refuses a _data value and sets the path
            // itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                image.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            }
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            MagicEffectActivity.activity.finish();

            return file.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return "";
    }

    /**
     * Overlay with the vignette when no blend is chosen. Its screen filter stays local, so the
     * blendFilter field keeps its earlier value.
     */
    private void setOverlay(Bitmap bitmap) {
        try {
            filterGroup = new GPUImageFilterGroup();
            GPUImageTwoInputFilter blendFilter = new GPUImageScreenBlendFilter();
            blendFilter.setBitmap(bitmap);
            PointF centerPoint = new PointF();
            // Center (0.5, 0.5) is the middle of the image; the vignette uses black, starts at 0
            // and ends at 1.
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
            filterGroup.addFilter(blendFilter);
            filterGroup.addFilter(vignetteFilter);
            MainGPUImageView.setFilter(filterGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bitmap1 is the overlay and bitmap2 the blend. The chain screens the blend first, then the
     * overlay, then applies the vignette, and only the blend stage goes into the field that the
     * opacity task changes.
     */
    private void setBothFilters(Bitmap bitmap1, Bitmap bitmap2) {
        try {
            filterGroup = new GPUImageFilterGroup();
            blendFilter = new GPUImageScreenBlendFilter();
            blendFilter.setBitmap(bitmap2);

            GPUImageTwoInputFilter blendFilter2 = new GPUImageScreenBlendFilter();
            blendFilter2.setBitmap(bitmap1);
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
            filterGroup.addFilter(blendFilter);
            filterGroup.addFilter(blendFilter2);
            filterGroup.addFilter(vignetteFilter);
            MainGPUImageView.setFilter(filterGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the filterGroup and blendFilter fields, which the opacity task reuses, as
     * setBothFilters does.
     */
    private void setBlendFilter(Bitmap bitMapBlend) {
        try {
            filterGroup = new GPUImageFilterGroup();
            blendFilter = new GPUImageScreenBlendFilter();
            blendFilter.setBitmap(bitMapBlend);
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);

            // The order screen blend then vignette means that the vignette darkens the blended
            // result.
            filterGroup.addFilter(blendFilter);
            filterGroup.addFilter(vignetteFilter);

            MainGPUImageView.setFilter(filterGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a tool by setting flag, the seek bar range and Counter and swapping the menu for its
     * picker; the done button reverses this or saves, and the clear icon resets the open tool to
     * its default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_Snow:
                // The max is raised before the progress is set so that a stored value up to 255 is
                // not clamped by the earlier max of 200 or 75. A new max reports the old progress
                // to onProgressChanged, so flag is set only after it.
                seekBarMargin.setMax(255);
                flag = "Snow";
                seekBarMargin.setProgress(PrevOpacity);
                txtMarginProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, snow_List);
                fragment_padding.setVisibility(View.VISIBLE);
                Counter = 1;
                break;

            case R.id.LL_Done:
                // Counter 0 means no picker is open, so done saves the image; any other value
                // closes that picker and returns to the menu.
                if (Counter == 0) {
                    showProgress();
                    mergeAndSave();
                } else {
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                    if (Counter == 1) {
                        fragment_padding.setVisibility(View.GONE);
                        flyOut(snow_List, MainMenuContainer);
                        Counter = 0;
                    } else {
                        if (Counter == 2) {
                            fragment_padding.setVisibility(View.GONE);
                            flyOut(blendList, MainMenuContainer);
                            Counter = 0;
                        } else if (Counter == 3) {
                            flyOut(Overlay_RecyclerView, MainMenuContainer);
                            Counter = 0;
                        } else if (Counter == 5) {
                            flyOut(fragment_padding, Main_Menu);
                            Counter = 0;

                        }

                    }

                }
                break;

            case R.id.LL_Blend:
                // flag is set before setMax and setProgress; in blend mode onProgressChanged
                // ignores both, so the texture only changes when a drag ends.
                flag = "Blend";
                seekBarMargin.setMax(255);
                seekBarMargin.setProgress(PrevOpacity);
                txtMarginProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                fragment_padding.setVisibility(View.VISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, blendList);
                Counter = 2;
                break;

            case R.id.LL_Overlay:

                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, Overlay_RecyclerView);
                Counter = 3;
                break;

            case R.id.LL_Vignette:
                flag = "Vignette";
                // PrevVignette is at most 75 and fits the range still set, so it is not clamped;
                // with flag already "Vignette" this progress change reapplies the stored strength.
                seekBarMargin.setProgress(PrevVignette);
                seekBarMargin.setMax(75);
                txtMarginProgressValue.setText(PrevVignette + "");
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(Main_Menu, fragment_padding);
                Counter = 5;
                break;

            // Resets the open tool: full opacity for blend and snow, strength 75 for vignette.
            case R.id.ic_clear_margin:
                fragment_padding.setVisibility(View.VISIBLE);

                try {
                    if (flag.equals("Blend")) {
                        // Blend mode ignores progress changes, so the full-opacity texture is
                        // rebuilt by the task started below.
                        seekBarMargin.setProgress(255);
                        PrevOpacity = 255;
                        txtMarginProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                        new BlendOpacityImage(255).execute();
                    }
                    if (flag.equals("Vignette")) {
                        // This progress change runs onProgressChanged, which sets PrevVignette to
                        // 75 and applies it.
                        seekBarMargin.setProgress(75);
                        txtMarginProgressValue.setText("75");
                    }

                    if (flag.equals("Snow")) {
                        // In snow mode this progress change restores the frame's alpha to 1
                        // through onProgressChanged.
                        seekBarMargin.setProgress(255);
                        PrevOpacity = 255;
                        txtMarginProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the saved image from the container snapshot over the GPU capture, clears the stored
     * effect bitmaps and writes a JPEG with a random name; showProgress must run first, as
     * saveImageToSD dismisses dia.
     */
    public void mergeAndSave() {
        // The snapshot is as large as the container, and it is drawn from the cache that
        // FindControls built.
        Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0, null);
        try {
            // capture() can be interrupted; then the saved image is the container snapshot alone
            // and the effect bitmaps are kept.
            Bitmap gpubitmap = MainGPUImageView.capture();
            // Draw the container snapshot over the filtered GPU image
            bmOverlay = merge(bmOverlay, gpubitmap);

            // Clearing these means the next edit session starts with no blend, snow or overlay.
            MagicEffectActivity.bmpBlend = null;
            MagicEffectActivity.bmpSnow = null;
            MagicEffectActivity.bmpOverlay = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Gives names from photox_1000000.jpg to photox_5000000.jpg; nothing checks whether the
        // file already exists.
        String fileName = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";
        saveImageToSD(bmOverlay, fileName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }


    /**
     * Returns a new bitmap the size of back, with back drawn first and main over it at the top
     * left, so main's transparent pixels let back show through.
     */
    public static Bitmap merge(Bitmap main, Bitmap back) {
        Bitmap bmOverlay = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(back, new Matrix(), null);
        canvas.drawBitmap(main, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    /**
     * Inclusive on both ends: for 1000000 and 5000000 the bound is 4000001, so results run from
     * 1000000 to 5000000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * Shows a modal dialog that can't be cancelled by back or by touch and stores it in dia for
     * later dismissal.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Animates vFlyOut away, hides it when the animation ends, and only then brings viewfly in.
     * Both methods share one static animation field; each clears the listener of the animation that
     * ended.
     */
    public static void flyOut(final View vFlyOut, final View viewfly) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        vFlyOut.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaching the listener stops it from running again if this animation object is
                // reused.
                animation.setAnimationListener(null);
                vFlyOut.clearAnimation();
                vFlyOut.setVisibility(View.GONE);
                // flyIn overwrites the static animation field, which is safe because this listener
                // works on the animation passed in.
                flyIn(viewfly);
                viewfly.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the enter animation on a view that the caller makes visible, and clears the animation
     * when it ends.
     */
    private static void flyIn(final View vFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        vFlyIn.startAnimation(animation);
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
                vFlyIn.clearAnimation();

            }
        });
    }

    /**
     * Picker for overlays: items and their count come from dataSet (overLay/bl), while thumbnails
     * come from arrayList (overLay/pr) at the same position, so overLay/pr must have at least as
     * many entries.
     */
    public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

        public ArrayList<DataModel> dataSet;
        private Context mContext;
        public ArrayList<DataModel> arrayList;

        public OverlayAdapter(ArrayList<DataModel> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
            arrayList = new ArrayList<DataModel>();
            AssetManager mg = context.getResources().getAssets();
            try {
                // A listing that fails leaves arrayList empty, so each bind throws and the catch
                // below leaves the icon blank.
                String files[] = mg.list("overLay/pr");
                if (files != null) {
                    for (String dir : files) {
                        arrayList.add(new DataModel("overLay/pr/" + dir));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            try {
                holder.imageViewIcon.setTag("" + listPosition);
                // The tag holds the position as a string.
                holder.imageViewIcon.setImageBitmap(CommonUtilities.getBitmapFromAsset(arrayList.get(listPosition).getDirName(), mContext));
                holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A click decodes the bl asset at this position, stores it as the
                            // overlay bitmap and rebuilds the chain with or without the blend.
                            String encodedImage = readFileAsBase64String(dataSet.get(listPosition).getDirName());
                            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                            MagicEffectActivity.bmpOverlay = b;
                            if (MagicEffectActivity.bmpBlend == null) {
                                setOverlay(MagicEffectActivity.bmpOverlay);
                            } else {
                                setBothFilters(MagicEffectActivity.bmpOverlay, MagicEffectActivity.bmpBlend);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = itemView.findViewById(R.id.imgStickerIcon);

            }
        }

    }

}
