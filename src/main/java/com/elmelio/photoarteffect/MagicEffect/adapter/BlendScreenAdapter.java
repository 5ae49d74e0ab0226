/*
 * A SnowAdapter tied to one preview folder, used by LenseFilterFragment for its blend texture
 * list.
 */
package com.elmelio.photoarteffect.MagicEffect.adapter;

import android.content.Context;

import com.elmelio.photoarteffect.bean.DataModel;

import java.util.ArrayList;

/**
 * Supplies the blend previews, read from the assets folder "blend/pr". No item is selected at
 * first.
 */
public class BlendScreenAdapter extends SnowAdapter {

    public BlendScreenAdapter(Context context, ArrayList<DataModel> effects) {
        super(context, effects, "blend/pr");
        // -1 matches no position, so no row starts marked.
        setSelectFilter(-1);
    }
}
