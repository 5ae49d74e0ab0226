/*
 * Reuses GradientAdapter's rows and clicks for lens entries. It changes only where each preview is
 * read and which LenseFlareFragment method a tap calls.
 */
package com.elmelio.photoarteffect.LenseFlare.adapter;

import android.content.Context;

import com.elmelio.photoarteffect.LenseFlare.fragments.LenseFlareFragment;
import com.elmelio.photoarteffect.bean.LenceBeans;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One row per def1.json lens, showing its preview lence/pr/<Lens>.png. A tap applies that lens
 * through LenseFlareFragment.doMaskingLens.
 */
public class LanceAdapter extends GradientAdapter {

    public LanceAdapter(ArrayList<LenceBeans> data, Context context) {
        super(data, context);
    }

    @Override
    protected String previewPath(int position) {
        // The cast holds because the constructor accepts only LenceBeans lists.
        return "lence/pr/" + ((LenceBeans) dataSet.get(position)).getLens() + ".png";
    }

    @Override
    protected void apply(int position) throws IOException {
        LenseFlareFragment.doMaskingLens(position);
    }
}
