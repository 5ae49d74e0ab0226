/*
 * Shows one asset preview per list entry and, on a tap, passes the entry's index to a static
 * LenseFlareFragment method. Subclasses change only previewPath and apply, so binding, click
 * handling and item count stay shared. The index sent on a tap is the same index used to read
 * dataSet, so the fragment's own list must be in the same order as this one.
 */
package com.elmelio.photoarteffect.LenseFlare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFlareFragment;
import com.elmelio.photoarteffect.R;
import com.elmelio.photoarteffect.Utils.CommonUtilities;
import com.elmelio.photoarteffect.bean.PosterizeBeans;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One row per def.json mask, showing its preview grad/pr/<MaskName>.png. A tap applies that mask
 * through LenseFlareFragment.doMasking.
 */
public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.MyViewHolder> {
    /**
     * The caller's list is kept as given. LanceAdapter casts its elements to LenceBeans.
     */
    protected final ArrayList<? extends PosterizeBeans> dataSet;
    protected final Context mContext;

    public GradientAdapter(ArrayList<? extends PosterizeBeans> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
    }

    protected String previewPath(int position) {
        // A null MaskName builds the path "grad/pr/null.png". getBitmapFromAsset then returns null
        // and the row shows no image.
        return "grad/pr/" + dataSet.get(position).getMaskName() + ".png";
    }

    /**
     * Hook that LanceAdapter overrides to send the tap to the lens method instead.
     */
    protected void apply(int position) throws IOException {
        LenseFlareFragment.doMasking(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // The preview is decoded from assets again on every bind; nothing is cached.
        holder.imageViewIcon.setImageBitmap(CommonUtilities.getBitmapFromAsset(previewPath(listPosition), mContext));
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // listPosition is captured at bind time, so a recycled row reports the
                    // position it was last bound to.
                    apply(listPosition);
                } catch (IOException e) {
                    // A failed apply is only logged; the list stays usable.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgStickerIcon);
        }
    }
}
