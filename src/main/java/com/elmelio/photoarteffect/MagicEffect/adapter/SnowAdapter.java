/*
 * Feeds a list widget with thumbnails. The row count and items come from the effects list, while
 * each row's image is decoded from the preview asset path at the same position. That path list is
 * built once in the constructor from the asset folder's entries. selectFilter is only stored for
 * callers.
 */
package com.elmelio.photoarteffect.MagicEffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.bean.DataModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Supplies snow preview thumbnails, read from the assets folder "snow/pr". Its subclasses read
 * the previews of other lists from their own folders.
 */
public class SnowAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Drives getCount and getItem; arrayListPrev needs at least as many entries, or getView fails
     * with an out-of-range index.
     */
    ArrayList<DataModel> filterUris;
    /**
     * Defaults to 0; getView never reads it.
     */
    private int selectFilter = 0;
    ArrayList<DataModel> arrayListPrev;

    public SnowAdapter(Context context, ArrayList<DataModel> effects) {
        this(context, effects, "snow/pr");
    }

    protected SnowAdapter(Context context, ArrayList<DataModel> effects, String previewFolder) {
        filterUris = effects;
        mContext = context;
        try {
            // Created before the asset listing, so an IOException leaves an empty list rather than
            // null.
            this.arrayListPrev = new ArrayList<>();
            String[] files = mContext.getResources().getAssets().list(previewFolder);
            if (files != null) {
                for (String next : files) {
                    // Builds the full asset path, for example "snow/pr" plus "s1.png" gives
                    // "snow/pr/s1.png".
                    this.arrayListPrev.add(new DataModel(previewFolder + "/" + next));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
    }

    @Override
    public Object getItem(int pos) {
        return filterUris.get(pos);
    }

    @Override
    public int getCount() {
        return filterUris.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        EffectHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so the row is not attached here; the holder is kept in
            // the tag so recycled rows skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.snow_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (EffectHolder) view.getTag();
        }
        // The bitmap is decoded from assets on every call, including for recycled rows.
        holder.filteredImg.setImageBitmap(CommonUtilities.getBitmapFromAsset(this.arrayListPrev.get(pos).getDirName(), this.mContext));


        return view;
    }

    class EffectHolder {
        ImageView filteredImg;

    }


}
