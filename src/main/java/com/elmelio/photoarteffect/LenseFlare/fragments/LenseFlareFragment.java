/*
 * Builds a photo-editing screen that shows the working bitmap in a GPUImage view and lets the user
 * lay lens-flare or gradient overlays over it from one horizontal list. onCreateView runs
 * FindControls, which wires the views, makes the image area a square as wide as the display,
 * starts the ad requests and parses two asset JSON files into the static lists arrayList and
 * arrayListgradient. Tab taps slide the list panel in and bind the matching adapter. The static
 * doMaskingLens and doMasking take a list position, show a dialog and, after a delay, run a task
 * that builds a GPUImageFilterGroup from that entry's fields and Base64 image assets and applies
 * it. Saving captures the filtered view into CommonUtilities.BlurBitmapTemp1 and replaces this
 * fragment with LenseFilterFragment.
 */
package com.elmelio.photoarteffect.LenseFlare.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elmelio.photoarteffect.LenseFlare.adapter.GradientAdapter;
import com.elmelio.photoarteffect.LenseFlare.adapter.LanceAdapter;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.AddOptimization;
import com.elmelio.photoarteffect.Utils.AppPrefs;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.bean.LenceBeans;
import com.elmelio.photoarteffect.bean.PosterizeBeans;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state is static, so the static task classes and helpers reach the views, lists, context and
 * dialog of whichever view FindControls set up most recently; a new onCreateView overwrites all of
 * them for every caller.
 */
public class LenseFlareFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced by a new empty group at the start of each lens or gradient task and then handed to
     * GPUImageViewCroppedImage, so it always holds the chain built by the most recent task, even
     * one that ended with no filters added.
     */
    public static GPUImageFilterGroup filterGroup;

    /**
     * Square image container; FindControls gives it DisplayWidth for both width and height, and
     * mergeAndSave sizes a bitmap from its laid-out width and height.
     */
    private static RelativeLayout RL_GPU;
    private static RelativeLayout FL_ImageFinal;
    /**
     * Renders the working image; each task's setFilter call swaps in a whole new chain, so picks
     * replace one another instead of stacking.
     */
    private static GPUImageView GPUImageViewCroppedImage;
    /**
     * Overlay ImageView for lens entries whose LensEffect is Normal; the lens task sets it VISIBLE
     * or GONE, and gradient picks never touch it.
     */
    static ImageView imgLances;
    /**
     * Pixel size of the default display, read in FindControls; DisplayWidth sizes the square image
     * area and both sizes together stretch the Normal lens overlay.
     */
    static int DisplayWidth;
    static int DisplayHeight;
    /**
     * Set in FindControls; readFileAsBase64String reads getBIT128 from it, so it must be assigned
     * before any overlay asset is decoded.
     */
    public static AppPrefs appPrefs;


    /**
     * The two tab buttons; FindControls makes this fragment their click listener, so their taps
     * arrive in onClick.
     */
    LinearLayout FL_lences, FL_Gradient;

    /**
     * Lens entries parsed from def1.json in file order; finalGPUAssignAsyncTaskLens indexes it by
     * the position it was given, and the lens adapter is built over it.
     */
    public static ArrayList<LenceBeans> arrayList;
    /**
     * Gradient entries parsed from def.json in file order; finalGPUAssignAsyncTask indexes it by
     * position, and the gradient adapter is built over it.
     */
    public static ArrayList<PosterizeBeans> arrayListgradient;

    /**
     * imgButtonImage starts the save through onClick; ic_clear is given this fragment as listener
     * too, but onClick has no case for its id.
     */
    ImageView imgButtonImage, imgReset, ic_clear;
    int Counter = 0;

    /**
     * One list serves both tabs; binddata replaces its layout manager and adapter on every tab
     * tap.
     */
    RecyclerView recycler_view;


    /**
     * Activity captured in FindControls; the static dialog, animation and asset helpers all depend
     * on it being set.
     */
    private static Activity mContext;
    /**
     * Shared slot for the panel animation last loaded; each fly method overwrites it, while the
     * listeners work on their own callback parameter.
     */
    private static Animation animation = null;
    /**
     * Holds the dialog from the most recent showProgress; dismissProgress closes whatever dialog
     * this holds when its delayed runnable runs.
     */
    private static ProgressDialog progress;
    /**
     * Gets the banner added only after the banner reports it has loaded.
     */
    static RelativeLayout adViewContainer;

    /**
     * Tracks the panel that is shown: null means no panel has flown in yet, and onClick stores
     * Ll_Recycler here after every tab tap; clearData puts it back to null.
     */
    public static View SecondView = null;
    public static View ThirdView=null;
    /**
     * Sliding panel that holds recycler_view; both tabs animate this one view.
     */
    LinearLayout Ll_Recycler;

    public static int AdCounter =1;
    /**
     * Hold the entry being read by the gradient and lens parsers; being fields, they keep the last
     * entry read after parsing ends.
     */
    JSONObject  jsonObject1,jsonObject;



    /**
     * Name of the tab bound last, set in onClick to Gradient or Lences to match the binddata
     * argument.
     */
    String Value="";


    /**
     * Reads the whole of def.json from assets into one UTF-8 string, or returns null on an
     * IOException. The buffer is sized from available() and filled by a single read, and
     * startDecodingLatestGradientData passes the result straight to the JSONObject constructor.
     */
    public String loadGradientJSONFromAsset() {
        String json = null;
        try {
            // getActivity must be non-null, so this only works while the fragment is attached, as
            // it is during onCreateView.
            InputStream is = getActivity().getAssets().open("def.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // With null, the JSONObject constructor in startDecodingLatestGradientData throws, and
            // its outer catch leaves arrayListgradient empty after the clear.
            return null;
        }
        return json;
    }


    /**
     * Wires the header row: it shows the save button and the Done row and routes save and clear
     * taps to onClick. It must run after the view is inflated, since every lookup here is by id in
     * that view.
     */
    private void HeaderControls(View view) {
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        ic_clear = view.findViewById(R.id.ic_clear);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgReset = view.findViewById(R.id.imgReset);
        LinearLayout LL_Done = view.findViewById(R.id.LL_Done);


        LL_Done.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
    }


    /**
     * Rebuilds arrayListgradient from the Masks array in def.json, one PosterizeBeans per entry in
     * file order. Each of the four fields is read in its own try, so an entry that lacks a key is
     * still added with that field left at the bean's default. A missing file, bad JSON or missing
     * Masks array stops the whole parse in the outer catch. The list must already exist, which
     * FindControls ensures by creating it just before the call.
     */
    public void startDecodingLatestGradientData() {
        JSONArray arrayFrom;
        try {
            // Clearing first means a second parse replaces the entries instead of appending a
            // second copy of every one.
            if (arrayListgradient.size() > 0) {
                arrayListgradient.clear();
            }
            JSONObject reader = new JSONObject(loadGradientJSONFromAsset());
            arrayFrom = reader.getJSONArray("Masks");
            for (int i = 0; i < arrayFrom.length(); i++) {
                // Entries are read with getJSONObject, so a non-object element in Masks throws and
                // ends the loop in the outer catch, keeping only the entries added before it.
                jsonObject1 = arrayFrom.getJSONObject(i);
                PosterizeBeans tempObject = new PosterizeBeans();

                try {
                    tempObject.setMaskName(jsonObject1.getString("MaskName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setGrayScale(jsonObject1.getString("GrayScale"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setEffect(jsonObject1.getString("Effect"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setOpacity(jsonObject1.getString("Opacity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added even when some setters failed above; later steps then meet a null field,
                // and the try around each effect absorbs the resulting exception.
                arrayListgradient.add(tempObject);
            }
            Log.e("Size : ", "" + arrayListgradient.size());
        } catch (Exception obj) {
            obj.printStackTrace();
        }


    }



    /**
     * Inflates the layout and then calls FindControls before HeaderControls and setImage, because
     * FindControls assigns the static views both of them use. Any failure, such as a null
     * CommonUtilities.bitmap, is printed and the view is still returned, so the screen can appear
     * without an image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lense_fragment_main, container, false);
        try {
            FindControls(rootView);
            HeaderControls(rootView);
            AddOptimization.loadInterstitialAd();
            // The GPU view is given a bitmap made from the shared CommonUtilities.bitmap; every
            // filter chain set later is applied to this image.
            GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(CommonUtilities.bitmap));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Assigns the static context, prefs, display size and views, sizes RL_GPU, creates fresh lists
     * and parses both JSON assets into them, then sets up the ads. The lists are new objects on
     * every call, so an adapter built over an earlier view keeps pointing at the old ones. One
     * outer try wraps all of it, so an exception partway leaves the later fields unassigned and
     * onCreateView's setImage then fails into its own catch.
     */
    private void FindControls(View view) {
        try {
            mContext = getActivity();
            appPrefs = new AppPrefs(getActivity());

            // Pixel size of the default display, taken once per call; the image area and the
            // Normal lens overlay are sized from these values.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            imgLances=view.findViewById(R.id.imgLances);
            adViewContainer = view.findViewById(R.id.adViewContainer);
            FL_lences = view.findViewById(R.id.FL_lences);
            FL_Gradient=view.findViewById(R.id.FL_Gradient);
            Ll_Recycler=view.findViewById(R.id.Ll_Recycler);
            FL_Gradient.setOnClickListener(this);
            FL_lences.setOnClickListener(this);

            RL_GPU = view.findViewById(R.id.RL_GPU);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();
            // The lists must exist before the two parse calls below, since both parsers call size
            // and clear on them first.
            arrayList= new ArrayList<LenceBeans>();
            arrayListgradient = new ArrayList<PosterizeBeans>();
            GPUImageViewCroppedImage = view.findViewById(R.id.GPUImageViewCroppedImage);
            FL_ImageFinal = view.findViewById(R.id.FL_ImageFinal);

            // Width and height both come from DisplayWidth: a display 1080 pixels wide gives a
            // 1080 by 1080 image area, whatever the display height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayWidth,DisplayWidth);
            RL_GPU.setLayoutParams(lp);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();

            // Both parsers need the lists created above and an attached activity for asset access;
            // the lens list is filled first, then the gradient list.
            startDecodingLatestLensData();
            startDecodingLatestGradientData();

            recycler_view=view.findViewById(R.id.recycler_view);




            // Registers a device id with the imported ads SDK's AdSettings before AddOptimization
            // requests an ad from that SDK.
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);


            AddOptimization.loadAudienceAd();


            // Show AdView
            try {
                // The banner is built in code and attached to adViewContainer only inside
                // onAdLoaded, so the container stays empty if no ad ever loads.
                final AdView adView = new AdView(mContext);
                // SMART_BANNER lets the ads library pick the banner height from the screen, while
                // the width follows the screen width.
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {

                            // Removing the container's children first keeps exactly one banner if
                            // onAdLoaded fires again, as it can on refresh; adding the view while
                            // it is still a child would throw.
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Same as loadGradientJSONFromAsset, but for def1.json, which feeds the lens list.
     */
    public String loadLensJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("def1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // As in the gradient loader, returning null makes the lens parser's JSONObject
            // constructor throw, and arrayList stays empty.
            return null;
        }
        return json;
    }


    /**
     * Shows the progress dialog now and starts the lens task one second later. The Handler binds
     * to the calling thread's Looper, so this must be called from a thread that has one, normally
     * the main thread. position is an index into arrayList.
     */
    public static void doMaskingLens(final int position) throws IOException {
        try {
              // The dialog appears before the wait, and the task's onPostExecute closes it through
              // dismissProgress, which waits one second more, so each pick keeps the dialog up for
              // at least two seconds.
              showProgress();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The position is not checked here; it is only read when the task's
                        // onPostExecute calls arrayList.get, so this catch covers no more than
                        // creating and starting the task.
                        new finalGPUAssignAsyncTaskLens(position).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Gradient counterpart of doMaskingLens. position indexes arrayListgradient, and the same
     * one-second delay and threading rule apply.
     */
    public static void doMasking(final int position) throws IOException {
        try {
            // Same dialog lifetime as the lens path: shown now and closed one second after the
            // gradient task has applied its filters.
            showProgress();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        new finalGPUAssignAsyncTask(position).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Points the shared list at one of the two data sets by building a new adapter and a new
     * horizontal LinearLayoutManager on every call. Only the exact strings Gradient and Lences
     * match; any other value leaves the list as it was. The adapters get the static lists as they
     * are now, so they show what the last parse produced.
     */
    public void binddata(String Value){
        switch (Value)
        {
            case "Gradient":
                GradientAdapter gradientAdapter=new GradientAdapter(arrayListgradient,getActivity());
                LinearLayoutManager gradientLayoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recycler_view.setLayoutManager(gradientLayoutManager);
                recycler_view.setAdapter(gradientAdapter);
                break;

            case "Lences":
                LanceAdapter lanceAdapter=new LanceAdapter(arrayList,getActivity());
                LinearLayoutManager lensLayoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recycler_view.setLayoutManager(lensLayoutManager);
                recycler_view.setAdapter(lanceAdapter);
                break;
        }

    }


    /**
     * Lens counterpart of the gradient parser: rebuilds arrayList from the Masks array in
     * def1.json, reading seven string fields per entry, each in its own try so a missing key
     * leaves only that field at the bean's default. The lens task later parses LensOpacity and
     * Opacity as integers and builds asset paths from Lens and MaskName, so an entry lacking those
     * keys is still listed but shows no overlay.
     */
    public void startDecodingLatestLensData() {
        JSONArray arrayFrom;
        try {
            // Clearing keeps a repeated parse from doubling every entry in the list.
            if (arrayList.size() > 0) {
                arrayList.clear();
            }

            JSONObject reader = new JSONObject(loadLensJSONFromAsset());

            arrayFrom = reader.getJSONArray("Masks");
            for (int i = 0; i < arrayFrom.length(); i++) {
                // Written to the jsonObject field, which keeps the last entry once the loop ends.
                jsonObject = arrayFrom.getJSONObject(i);
              LenceBeans tempObject = new  LenceBeans();

                try {
                    tempObject.setMaskName(jsonObject.getString("MaskName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setGrayScale(jsonObject.getString("GrayScale"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setEffect(jsonObject.getString("Effect"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setOpacity(jsonObject.getString("Opacity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setLens(jsonObject.getString("Lens"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    tempObject.setLensEffect(jsonObject.getString("LensEffect"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempObject.setLensOpacity(jsonObject.getString("LensOpacity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }




                arrayList.add(tempObject);
            }
            Log.e("Size : ", "" + arrayList.size());
        } catch (Exception obj) {
            obj.printStackTrace();
        }


    }

    /**
     * Handles the two tab buttons and the save button; any other id, ic_clear included, matches no
     * case. Both tabs run the same panel logic on the single Ll_Recycler: the first tap slides it
     * in, and every later tap slides it out and back in, since SecondView ends as Ll_Recycler on
     * every branch. The gradient tab binds its data after starting the animation and the lens tab
     * before, and in both cases the adapter is set before the panel slides back in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.FL_Gradient:

                // A null SecondView means the panel has not been shown since the last clearData,
                // so it only needs to slide in.
                if (SecondView == null) {
                    SingleflyIn(Ll_Recycler);
                    SecondView = Ll_Recycler;
                } else if (SecondView != Ll_Recycler) {
                    flyOut(SecondView, Ll_Recycler);
                    SecondView = Ll_Recycler;
                } else {
                    flyOut(SecondView, Ll_Recycler);
                    SecondView = Ll_Recycler;
                }

                binddata("Gradient");
                Value="Gradient";
                break;

            case R.id.FL_lences:
                binddata("Lences");
                Value="Lences";
                if (SecondView == null) {
                    SingleflyIn(Ll_Recycler);
                    SecondView = Ll_Recycler;
                } else if (SecondView != Ll_Recycler) {
                    flyOut(SecondView, Ll_Recycler);
                    SecondView = Ll_Recycler;
                } else {
                    flyOut(SecondView, Ll_Recycler);
                    SecondView = Ll_Recycler;
                }
                break;



            case R.id.imgButtonImage:
                try {
                    // Each tap starts a new SaveImage; its dialog is modal and cannot be
                    // cancelled, which keeps further taps away while the capture runs.
                    new SaveImage().execute();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;



        }


    }


    /**
     * Slides the view out and sets it GONE at the end, then clears the listener of the animation
     * that ended.
     */
    public static void SingleflyOut(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        // The listener is attached after startAnimation and still receives the end callback,
        // because the animation plays over later frames; on end the view goes GONE and keeps no
        // animation.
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
                view.setVisibility(View.GONE);

            }
        });

    }
    /**
     * Slides view out, and when that animation ends hides it, then starts the slide-in on
     * viewFlyIn and makes it visible. When both arguments are the same panel, as onClick always
     * passes them, the panel goes GONE and then straight back to VISIBLE with the fly-in, which
     * produces the replay effect.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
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
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Reads a text asset whole as UTF-8, removes every match of the trimmed prefs value getBIT128
     * from it, and returns the rest, which each caller decodes as Base64. It needs mContext and
     * appPrefs, both set in FindControls. If the read fails json stays null and the replaceAll
     * call throws, and the per-effect catch in the calling task absorbs that, so the overlay is
     * skipped.
     */
    public static String readFileAsBase64String(String path) {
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
        String co=appPrefs.getBIT128().toString().trim();
        // replaceAll treats co as a regular expression, so any character in it with regex meaning
        // changes which text is removed.
        String finalData = json.replaceAll(co.toString(),"");
        return finalData;
    }



    /**
     * Makes the view visible and then starts the slide-in, so the animation is drawn from its
     * first frame; the end listener only detaches itself and clears the view's animation, leaving
     * the view shown.
     */
    private static void SingleflyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);

        view.setVisibility(View.VISIBLE);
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


    /**
     * The same slide-in as SingleflyIn but without touching visibility; flyOut makes the view
     * VISIBLE right after calling this.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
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



    /**
     * Stores a capture of what GPUImageViewCroppedImage renders, with its current filter chain, in
     * CommonUtilities.BlurBitmapTemp1; SaveImage then opens LenseFilterFragment. It runs in
     * SaveImage.doInBackground, a worker thread, and capture blocks until the view's GL thread has
     * drawn the frame. RL_GPU must already be laid out: a zero width or height makes createBitmap
     * throw before the capture, and SaveImage's catch then skips it, leaving the earlier
     * BlurBitmapTemp1.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RL_GPU.getWidth(), RL_GPU.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(bmOverlay);
        try {
            CommonUtilities.BlurBitmapTemp1 = GPUImageViewCroppedImage.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "Image Created");
    }

    /**
     * Creates a new dialog on every call and stores it in progress; back presses and outside taps
     * cannot cancel it, so only dismissProgress closes it. It must run on the main thread with
     * mContext set.
     */
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }



    /**
     * Closes the stored dialog one second after the call, on the looper of the calling thread. The
     * runnable reads progress only when the delay ends, so a showProgress in between makes it
     * close the newer dialog; any exception from dismiss is swallowed.
     */
    public static void dismissProgress() {
      try
      {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    progress.dismiss();
                }
                catch (Exception e)
                {

                }
            }
        }, 1000);}
      catch (Exception ex)
      {
          ex.printStackTrace();
      }
    }

    public static void displayAds() {
        if (AdCounter == 2) {
        }
    }


    /**
     * Saves in three steps: shows the dialog on the main thread, captures the filtered image on a
     * worker thread, then back on the main thread schedules the dialog's dismissal and replaces
     * this fragment with LenseFilterFragment in MainContainer. As an inner class it calls this
     * fragment's getFragmentManager, which returns null if the fragment has been detached by the
     * time the capture ends.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                mergeAndSave();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LenseFlareFragment.dismissProgress();
            FragmentManager fragmentManager = getFragmentManager();
            LenseFilterFragment lenseFilterFragment = new LenseFilterFragment();
            // replace removes this fragment from MainContainer; commit runs the change later on
            // the main thread and throws if the activity has already saved its state.
            fragmentManager.beginTransaction().replace(R.id.MainContainer, lenseFilterFragment)
                    .commit();
        }
    }

    /**
     * Resetting SecondView makes the next tab tap treat the panel as never shown and slide it
     * straight in; the field is static, so without this it outlives the fragment's view.
     */
    public static void clearData() {
        SecondView = null;

    }



    /**
     * Builds and applies the filter chain for one lens entry. doInBackground does nothing, so all
     * decoding and blending happen in onPostExecute on the main thread. The order is fixed: the
     * lens step, then grayscale, then at most one Effect blend, since each Effect test compares
     * against a different exact name. Every failing step is caught on its own, so one bad field
     * drops only its own filter.
     */
    public static class finalGPUAssignAsyncTaskLens extends AsyncTask<Void, Void, Void> {

        int position = 0;
        LenceBeans currentBean;


        public finalGPUAssignAsyncTaskLens(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A fresh group for every run, so filters from an earlier pick never carry over into
            // this one.
            filterGroup = new GPUImageFilterGroup();
            // This read sits outside any try, so a position beyond the end of arrayList throws
            // here on the main thread.
            currentBean = arrayList.get(position);
            // filterAdded becomes true only when at least one filter is added to the group. If none
            // is added, setFilter is skipped and the view keeps whatever it showed before.
            boolean filterAdded=false;

            try {

                // LensEffect is compared ignoring case, unlike the GrayScale and Effect tests
                // below, which must match exactly; a null LensEffect throws into the catch and
                // skips the lens step.
                if(currentBean.getLensEffect().equalsIgnoreCase("Normal")){

                 // The Normal lens is drawn in the ImageView, not in the GPU chain, so this branch
                 // leaves filterAdded false and mergeAndSave's capture of the GPU view does not
                 // contain it.
                 imgLances.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Lens images are Base64 text under lence/lence/, named by the bean's Lens
                    // value plus .txt.
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lence/" + currentBean.getLens() + ".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    // Stretched to the full display size, DisplayWidth by DisplayHeight, without
                    // keeping its aspect ratio; filter false means nearest-neighbour sampling.
                    b = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayHeight, false);
                    imgLances.setImageBitmap(b);

                }
                else {

                    // Any other LensEffect hides the ImageView overlay and screen-blends the lens
                    // bitmap inside the GPU chain instead. It is faded by the bean's LensOpacity
                    // value, while the Effect blends below use Opacity.
                    filterAdded=true;
                    imgLances.setVisibility(View.GONE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lence/" + currentBean.getLens() + ".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageScreenBlendFilter overScreenOverlayFilter = new GPUImageScreenBlendFilter();
                    // LensOpacity is a percentage string and integer division truncates. "75" gives
                    // 75*255/100 = 191, "50" gives 127, and "100" gives 255. A missing or
                    // non-numeric value makes parseInt throw, and the catch below then drops this
                    // effect.
                    int op = Integer.parseInt(currentBean.getLensOpacity());
                    op = op * 255 / 100;
                    // adjustOpacity scales the lens image's alpha, so a lower LensOpacity makes
                    // the screen blend weaker.
                    Bitmap bmp = adjustOpacity(b, op);
                    overScreenOverlayFilter.setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            } catch (Exception e) {
            }

            try
            {
                // Because the group runs its filters in the order added, this grayscale step also
                // greys the screen-blended lens added above, while any Effect blend added below is
                // applied over the grey result with its overlay's own colours.
                if (currentBean.getGrayScale().equals("ON")) {
                    filterAdded=true;
                    GPUImageSaturationFilter grayscaleFilter = new GPUImageSaturationFilter(0.0f);
                    filterGroup.addFilter(grayscaleFilter);
                }
            }
            catch (Exception e)
            {}

            try {

                // Effect overlays for lens entries are Base64 text under lence/lencGrad/, named by
                // MaskName, and faded by Opacity with the same percent-to-255 step as LensOpacity:
                // Opacity 40 gives 40*255/100 = 102.
                if(currentBean.getEffect().equals("Screen")){
                    filterAdded=true;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/" + currentBean.getMaskName() + ".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageScreenBlendFilter overScreenOverlayFilter = new GPUImageScreenBlendFilter();
                    int op = Integer.parseInt(currentBean.getOpacity());
                    op = op * 255 / 100;
                    Bitmap bmp = adjustOpacity(b, op);
                    overScreenOverlayFilter.setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            } catch (Exception e) {
            }

            try
            {
                // Each remaining block repeats the Screen block with a different GPUImage blend
                // filter; only the block whose name equals Effect exactly, spaces and case
                // included, runs, so a value of Soft Light with a capital L matches none of them
                // and adds no blend.
                if(currentBean.getEffect().equals("Difference")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDifferenceBlendFilter overScreenOverlayFilter = new GPUImageDifferenceBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }
            catch (Exception e)
            {}
            try {

                // The ColorBurn key has no space, while Color Dodge, Hard Light and Linear Burn
                // have one, so the Effect strings in the JSON must use these exact spellings.
                if(currentBean.getEffect().equals("ColorBurn")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorBurnBlendFilter overScreenOverlayFilter = new GPUImageColorBurnBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }
            catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Color Dodge")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorDodgeBlendFilter overScreenOverlayFilter = new GPUImageColorDodgeBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Darken")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDarkenBlendFilter overScreenOverlayFilter = new GPUImageDarkenBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // As in every block, the blend filter receives the faded overlay through
                // setBitmap, and the GPU chain blends it with the result of the filters added
                // before it.
                if(currentBean.getEffect().equals("Dissolve")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDissolveBlendFilter overScreenOverlayFilter = new GPUImageDissolveBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Exclusion")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageExclusionBlendFilter overScreenOverlayFilter = new GPUImageExclusionBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Hard Light")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageHardLightBlendFilter overScreenOverlayFilter = new GPUImageHardLightBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Lighten")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLightenBlendFilter overScreenOverlayFilter = new GPUImageLightenBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Add")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageAddBlendFilter overScreenOverlayFilter = new GPUImageAddBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Divide")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDivideBlendFilter overScreenOverlayFilter = new GPUImageDivideBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Multiply")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageMultiplyBlendFilter overScreenOverlayFilter = new GPUImageMultiplyBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Overlay")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageOverlayBlendFilter overScreenOverlayFilter = new GPUImageOverlayBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // Color is a separate value from ColorBurn and Color Dodge; equals compares the
                // whole string, so these three names never match the same entry.
                if(currentBean.getEffect().equals("Color")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorBlendFilter overScreenOverlayFilter = new GPUImageColorBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Hue")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageHueBlendFilter overScreenOverlayFilter = new GPUImageHueBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // This Saturation blend, driven by Effect, is separate from the GrayScale step,
                // which uses GPUImageSaturationFilter at 0.0; one entry can trigger both.
                if(currentBean.getEffect().equals("Saturation")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSaturationBlendFilter overScreenOverlayFilter = new GPUImageSaturationBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Luminosity")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLuminosityBlendFilter overScreenOverlayFilter = new GPUImageLuminosityBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Linear Burn")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLinearBurnBlendFilter overScreenOverlayFilter = new GPUImageLinearBurnBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // The key is Soft light with a lower-case l, spelled the same way in the gradient
                // task.
                if(currentBean.getEffect().equals("Soft light")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSoftLightBlendFilter overScreenOverlayFilter = new GPUImageSoftLightBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Subtract")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("lence/lencGrad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSubtractBlendFilter overScreenOverlayFilter = new GPUImageSubtractBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}
            // Applied only when the group holds at least one filter; see filterAdded above.
            if(filterAdded) {
                try {
                    GPUImageViewCroppedImage.setFilter(filterGroup);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not any filter was added, so the dialog from doMaskingLens always
            // closes one second after this point.
            dismissProgress();
        }
    }



    /**
     * Gradient counterpart of the lens task, with the same onPostExecute-only flow, but with no
     * lens step and no use of imgLances, so a lens shown in the ImageView stays on screen over a
     * gradient pick. Overlays come from grad/grad/ named by MaskName, and the chain is grayscale
     * first, then at most one Effect blend. The names tested and the Opacity scaling are the same
     * as in the lens task.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        PosterizeBeans currentBean ;


        public finalGPUAssignAsyncTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // setFilter later swaps the whole chain, so a gradient pick removes any screen-blended
            // lens applied earlier by the lens task, and a lens pick removes this gradient in
            // turn.
            filterGroup = new GPUImageFilterGroup();
            // As in the lens task, an out-of-range position throws here on the main thread,
            // outside any try.
            currentBean=arrayListgradient.get(position);
            boolean filterAdded=false;




            try {
                // GrayScale must equal ON exactly; a null value throws into the empty catch and
                // skips grayscale without affecting the blends below.
                if(currentBean.getGrayScale().equals("ON"))
                {
                    filterAdded=true;
                    GPUImageSaturationFilter grayscaleFilter =  new GPUImageSaturationFilter(0.0f);
                    filterGroup.addFilter(grayscaleFilter);
                }
            }
            catch (Exception e)
            {

            }

            try {

                if(currentBean.getEffect().equals("Screen")){
                    filterAdded=true;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Gradient overlays are read from grad/grad/ rather than the lens task's
                    // lence/lencGrad/, though both are named by MaskName.
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/" + currentBean.getMaskName() + ".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageScreenBlendFilter overScreenOverlayFilter = new GPUImageScreenBlendFilter();
                    int op = Integer.parseInt(currentBean.getOpacity());
                    // Opacity 100 gives 255, which leaves the overlay's alpha as it is; Opacity 0
                    // gives 0 and makes the overlay fully transparent.
                    op = op * 255 / 100;
                    Bitmap bmp = adjustOpacity(b, op);
                    overScreenOverlayFilter.setBitmap(bmp);


                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            } catch (Exception e) {
            }

            try
            {
                if(currentBean.getEffect().equals("Difference")){
                    filterAdded=true;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                GPUImageDifferenceBlendFilter overScreenOverlayFilter = new GPUImageDifferenceBlendFilter();
                int op= Integer.parseInt(currentBean.getOpacity());
                op=op*255/100;
                Bitmap bmp =  adjustOpacity(b,op);
                overScreenOverlayFilter. setBitmap(bmp);
                filterGroup.addFilter(overScreenOverlayFilter);
                }

            }
            catch (Exception e)
            {}
            try {

                if(currentBean.getEffect().equals("ColorBurn")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorBurnBlendFilter overScreenOverlayFilter = new GPUImageColorBurnBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }
            catch (Exception e)
            {}
            try {

                if(currentBean.getEffect().equals("Color Dodge")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorDodgeBlendFilter overScreenOverlayFilter = new GPUImageColorDodgeBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Darken")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDarkenBlendFilter overScreenOverlayFilter = new GPUImageDarkenBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Dissolve")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDissolveBlendFilter overScreenOverlayFilter = new GPUImageDissolveBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Exclusion")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageExclusionBlendFilter overScreenOverlayFilter = new GPUImageExclusionBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Hard Light")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageHardLightBlendFilter overScreenOverlayFilter = new GPUImageHardLightBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Lighten")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLightenBlendFilter overScreenOverlayFilter = new GPUImageLightenBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // The blend filter classes differ between blocks; reading the asset, scaling
                // Opacity and fading the overlay work the same way in each.
                if(currentBean.getEffect().equals("Add")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageAddBlendFilter overScreenOverlayFilter = new GPUImageAddBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Divide")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageDivideBlendFilter overScreenOverlayFilter = new GPUImageDivideBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Multiply")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageMultiplyBlendFilter overScreenOverlayFilter = new GPUImageMultiplyBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Overlay")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageOverlayBlendFilter overScreenOverlayFilter = new GPUImageOverlayBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Color")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageColorBlendFilter overScreenOverlayFilter = new GPUImageColorBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Hue")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageHueBlendFilter overScreenOverlayFilter = new GPUImageHueBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Saturation")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSaturationBlendFilter overScreenOverlayFilter = new GPUImageSaturationBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Luminosity")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLuminosityBlendFilter overScreenOverlayFilter = new GPUImageLuminosityBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Linear Burn")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageLinearBurnBlendFilter overScreenOverlayFilter = new GPUImageLinearBurnBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                // Same exact spelling as in the lens task, so one Effect string in either JSON
                // file selects the same blend.
                if(currentBean.getEffect().equals("Soft light")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSoftLightBlendFilter overScreenOverlayFilter = new GPUImageSoftLightBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}

            try {

                if(currentBean.getEffect().equals("Subtract")){
                    filterAdded=true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] decodedString = Base64.decode(readFileAsBase64String("grad/grad/"+currentBean.getMaskName()+".txt"), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    GPUImageSubtractBlendFilter overScreenOverlayFilter = new GPUImageSubtractBlendFilter();
                    int op= Integer.parseInt(currentBean.getOpacity());
                    op=op*255/100;
                    Bitmap bmp =  adjustOpacity(b,op);
                    overScreenOverlayFilter. setBitmap(bmp);
                    filterGroup.addFilter(overScreenOverlayFilter);
                }

            }catch (Exception e)
            {}
            // When GrayScale is not ON and Effect matches none of the names above, nothing is
            // applied and the view keeps its previous chain, which may be one from a lens pick.
            if(filterAdded) {
                try {

                    GPUImageViewCroppedImage.setFilter(filterGroup);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // Closes the dialog from doMasking one second later, on every path through this
            // method.
            dismissProgress();
        }
    }

    /**
     * Scales the bitmap's existing alpha by opacity/255 and returns a mutable bitmap. DST_IN keeps
     * the destination pixels and multiplies their alpha by the source alpha, and the colour drawn
     * has only an alpha part, so colours stay while transparency grows: opacity 191 turns an
     * opaque pixel into alpha 191 and a pixel of alpha 128 into about 96. A mutable input is
     * changed in place and returned; an immutable one is first copied to a mutable ARGB_8888
     * bitmap.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity)
    {
        // Canvas needs a mutable bitmap, so decoded bitmaps that are immutable are drawn on a copy
        // instead.
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low byte is kept and shifted into the alpha position: 255 gives 0xFF000000 and
        // 191 gives 0xBF000000, while an Opacity of 101 gives 257, which masks to 1 and leaves the
        // overlay almost fully transparent.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }


}
