/*
 * Builds the second lens flare screen around a GPUImageView showing
 * CommonUtilities.BlurBitmapTemp1, with a menu that swaps in one panel at a time through flyOut.
 * Panel choices fill blendFilter and blurFilter, and applyFilters rebuilds them into a fresh group
 * on each change. Stickers, text art and the typed text are plain views placed over RL_Photo. The
 * shared seek bar's meaning depends on Counter, so onClick must set Counter before it sets the
 * bar's progress. Saving draws RL_Photo, merges it with the GPU capture and passes the file and
 * the bitmap to FinalImageActivity.
 */
package com.elmelio.photoarteffect.LenseFlare.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmelio.photoarteffect.MagicEffect.adapter.BlendScreenAdapter;
import com.elmelio.photoarteffect.MagicEffect.fragments.ResultFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.activities.FinalImageActivity;
import com.elmelio.photoarteffect.bean.DataModel;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Second lens flare screen: edits the flared photo in CommonUtilities.BlurBitmapTemp1 and saves
 * it. The panels and Counter are static because LenseFlareActivity.onBackPressed closes them.
 */
public class LenseFilterFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The open panel: 0 the menu, 1 filter, 2 blur, 3 sticker, 4 abc, 5 text, and within the
     * text panel 7 its opacity and 8 its font.
     */
    public static int Counter = 0;
    /**
     * These are static so other classes can reach them. Each onCreateView reassigns them, so they
     * always point at the newest view.
     */
    public static ImageView imgButtonImage;
    public static HListView curveList;
    public static LinearLayout MainMenu, LL_MainMenu, fragment_Blur, LL_TextMainLayout;
    public static RecyclerView Sticker_recycler_view, Abc_recycler_view, Fonts_recycler_view;

    RelativeLayout RL_Photo;
    GPUImageView FilterGPUImageView;
    SeekBar seekBarBlur;
    TextView txtPhotoText;
    GPUImageScreenBlendFilter blendFilter;
    GPUImageGaussianBlurFilter blurFilter;
    /**
     * Last blur progress, put back on the shared seek bar when the blur panel reopens, since the
     * same bar also shows text opacity.
     */
    int PrevBlur = 0;
    /**
     * Last text opacity on a 0–100 scale. It starts at 100, matching the text view's default full
     * alpha.
     */
    int PrevTextOpacity = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lense_filter_fragment, container, false);
        // Reset because the static Counter would otherwise keep the panel state of an earlier
        // instance.
        Counter = 0;
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        curveList = view.findViewById(R.id.curve_List);
        MainMenu = view.findViewById(R.id.MainMenu);
        LL_MainMenu = view.findViewById(R.id.LL_MainMenu);
        fragment_Blur = view.findViewById(R.id.fragment_Blur);
        LL_TextMainLayout = view.findViewById(R.id.LL_TextMainLayout);
        Sticker_recycler_view = view.findViewById(R.id.Sticker_recycler_view);
        Abc_recycler_view = view.findViewById(R.id.Abc_recycler_view);
        Fonts_recycler_view = view.findViewById(R.id.Fonts_recycler_view);
        RL_Photo = view.findViewById(R.id.RL_Photo);
        FilterGPUImageView = view.findViewById(R.id.FilterGPUImageView);
        seekBarBlur = view.findViewById(R.id.seekBarBlur);
        txtPhotoText = view.findViewById(R.id.txtPhotoText);

        // One listener serves every menu entry; onClick tells them apart by view id.
        for (int id : new int[]{R.id.imgButtonImage, R.id.LL_Filter, R.id.LL_Blur, R.id.LL_Sticker,
                R.id.LL_Abc, R.id.LL_Text, R.id.LL_TextOpacity, R.id.LL_TextFont}) {
            view.findViewById(id).setOnClickListener(this);
        }
        seekBarBlur.setOnSeekBarChangeListener(this);
        ((EditText) view.findViewById(R.id.edtText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the typed text onto the photo on each keystroke.
                txtPhotoText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The photo area is a square as wide as the screen.
        RL_Photo.getLayoutParams().height = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Reads the bitmap that the flare screen left in the shared field; this fragment never
        // writes it.
        FilterGPUImageView.setImage(CommonUtilities.BlurBitmapTemp1);
        // All four lists are filled here, so onClick only has to show them.
        bindFilterList();
        bindAssetList(Sticker_recycler_view, "sticker");
        bindAssetList(Abc_recycler_view, "abc");
        bindAssetList(Fonts_recycler_view, "fonts");
        return view;
    }

    /**
     * The blend textures of blend/bl, as ResultFragment's blendList: a tap screen-blends that
     * texture over the photo.
     */
    private void bindFilterList() {
        // Each entry keeps the full asset path, so a tap can read exactly that texture.
        final ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
        try {
            // list returns bare names, hence the "blend/bl/" prefix; an empty folder gives an
            // empty list.
            String[] files = getActivity().getAssets().list("blend/bl");
            if (files != null) {
                for (String file : files) {
                    arrayList.add(new DataModel("blend/bl/" + file));
                }
            }
        } catch (IOException e) {
            // If listing fails, the list stays empty and the panel shows no items.
            e.printStackTrace();
        }
        final BlendScreenAdapter adapter = new BlendScreenAdapter(getActivity(), arrayList);
        curveList.setAdapter(adapter);
        curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped preview in the adapter.
                adapter.setSelectFilter(position);
                // The texture arrives as Base64 text from
                // LenseFlareFragment.readFileAsBase64String and is decoded to raw bytes here,
                // which BitmapFactory then turns into the blend bitmap.
                byte[] decoded = Base64.decode(LenseFlareFragment.readFileAsBase64String(arrayList.get(position).getDirName()), Base64.DEFAULT);
                // A new filter on each tap replaces the previous blend instead of stacking with
                // it.
                blendFilter = new GPUImageScreenBlendFilter();
                blendFilter.setBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
                applyFilters();
            }
        });
    }

    /**
     * Rebuilds the group from scratch so either filter can change on its own. Blend is added first
     * and blur second, so the blur softens the blended result. With neither set, the group is
     * empty.
     */
    private void applyFilters() {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        if (blendFilter != null) {
            filterGroup.addFilter(blendFilter);
        }
        if (blurFilter != null) {
            filterGroup.addFilter(blurFilter);
        }
        FilterGPUImageView.setFilter(filterGroup);
    }

    private void bindAssetList(RecyclerView recyclerView, String folder) {
        // Horizontal strips, one row of previews per panel.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new AssetAdapter(folder));
    }

    /**
     * A sticker or text-art image is placed in the middle of the photo, a third of its width; a
     * font is given to the photo's text.
     */
    private void onAssetPicked(String folder, String path) {
        // A font changes only the text's typeface and adds no view.
        if (folder.equals("fonts")) {
            txtPhotoText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), path));
            return;
        }
        ImageView sticker = new ImageView(getActivity());
        sticker.setImageBitmap(CommonUtilities.getBitmapFromAsset(path, getActivity()));
        // A third of the square's side: on a 1080 px wide screen each sticker is 360 px square.
        int size = RL_Photo.getLayoutParams().height / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Each pick adds a new child on top, so later stickers cover earlier ones and none is
        // removed.
        RL_Photo.addView(sticker, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // On a panel the button closes it the way back does.
                if (Counter == 0) {
                    saveImage();
                } else {
                    getActivity().onBackPressed();
                }
                return;
            case R.id.LL_Filter:
                Counter = 1;
                flyOut(MainMenu, curveList);
                break;
            case R.id.LL_Blur:
                Counter = 2;
                // Progress is set after Counter becomes 2, so any onProgressChanged it triggers
                // updates the blur, not the text opacity.
                seekBarBlur.setProgress(PrevBlur);
                flyOut(LL_MainMenu, fragment_Blur);
                break;
            case R.id.LL_Sticker:
                Counter = 3;
                flyOut(LL_MainMenu, Sticker_recycler_view);
                break;
            case R.id.LL_Abc:
                Counter = 4;
                flyOut(LL_MainMenu, Abc_recycler_view);
                break;
            case R.id.LL_Text:
                Counter = 5;
                flyOut(LL_MainMenu, LL_TextMainLayout);
                break;
            case R.id.LL_TextOpacity:
                Counter = 7;
                // Same order as the blur case: Counter is 7 first, so restoring the value adjusts
                // opacity only.
                seekBarBlur.setProgress(PrevTextOpacity);
                flyOut(LL_TextMainLayout, fragment_Blur);
                break;
            case R.id.LL_TextFont:
                Counter = 8;
                flyOut(LL_TextMainLayout, Fonts_recycler_view);
                break;
        }
        // Any panel choice turns the top button into the confirm icon; only the save branch
        // returns before this.
        imgButtonImage.setImageResource(R.drawable.ic_true);
    }

    /**
     * fragment_Blur's seek bar sets the photo's blur in panel 2 and the text's opacity in panel 7.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Counter decides what the bar controls; in any other panel its moves do nothing.
        if (Counter == 2) {
            PrevBlur = progress;
            // The blur size is progress / 20, so progress 40 gives 2.0 and 0 gives 0.
            blurFilter = new GPUImageGaussianBlurFilter(progress / 20f);
            applyFilters();
        } else if (Counter == 7) {
            PrevTextOpacity = progress;
            // Alpha is progress / 100, so 40 gives 0.4.
            txtPhotoText.setAlpha(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Delegates to LenseFlareFragment so both screens share one panel transition.
     */
    public static void flyOut(View vFlyOut, View viewFlyIn) {
        LenseFlareFragment.flyOut(vFlyOut, viewFlyIn);
    }

    /**
     * Saves the photo area, with what was placed on it, as photox_N.jpg in the gallery folder and
     * opens FinalImageActivity with it.
     */
    private void saveImage() {
        // Draws RL_Photo and the views placed on it into a bitmap of the same size. The GPU output
        // is captured separately and combined by ResultFragment.merge.
        Bitmap photo = Bitmap.createBitmap(RL_Photo.getWidth(), RL_Photo.getHeight(), Bitmap.Config.ARGB_8888);
        RL_Photo.draw(new Canvas(photo));
        try {
            photo = ResultFragment.merge(photo, FilterGPUImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "PPFashionEffects/Gallery");
        dir.mkdirs();
        // nextInt(4000001) gives 0 to 4000000, and adding 1000000 puts the number between 1000000
        // and 5000000.
        File file = new File(dir, "photox_" + (new Random().nextInt(4000001) + 1000000) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write stops here, so FinalImageActivity is never opened for a file that was
            // not written.
            return;
        }
        // The bitmap is also left in the shared field, next to the path sent in the intent.
        CommonUtilities.FinalBitmap = photo;
        Intent intent = new Intent(getActivity(), FinalImageActivity.class);
        intent.putExtra("FinalURI", file.getPath());
        startActivity(intent);
        // Finishing means back on the result screen does not return to this editor.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The images (or, for fonts, a sample text in each font) of one assets folder.
     */
    private class AssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final String folder;
        /**
         * Starts as an empty array, so a failed listing shows zero items instead of a null array.
         */
        String[] files = new String[0];

        AssetAdapter(String folder) {
            this.folder = folder;
            try {
                files = getActivity().getAssets().list(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Fonts need no image, so each of their rows is a bare TextView; onBindViewHolder
            // tells the two kinds apart by the view's class.
            View v = folder.equals("fonts") ? new TextView(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
            // Empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Full asset path, used both to draw the row and to apply the pick.
            final String path = folder + "/" + files[position];
            if (holder.itemView instanceof TextView) {
                TextView sample = (TextView) holder.itemView;
                sample.setText(R.string.abc);
                sample.setTextSize(24);
                sample.setPadding(16, 16, 16, 16);
                sample.setTextColor(getResources().getColor(R.color.menu_text));
                // The typeface is loaded from the asset on every bind so the sample shows that
                // font.
                sample.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), path));
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.imgStickerIcon))
                        .setImageBitmap(CommonUtilities.getBitmapFromAsset(path, getActivity()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssetPicked(folder, path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length;
        }
    }
}
