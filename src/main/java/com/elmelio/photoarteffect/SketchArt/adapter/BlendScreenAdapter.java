/*
 * A SnowAdapter tied to the sketch blend folder, one of three sketch adapters that differ only in
 * their folder.
 */
package com.elmelio.photoarteffect.SketchArt.adapter;

import android.content.Context;

import com.elmelio.photoarteffect.MagicEffect.adapter.SnowAdapter;
import com.elmelio.photoarteffect.bean.DataModel;

import java.util.ArrayList;

/**
 * Supplies the sketch blend previews, read from the assets folder "sblend/pr". No item is selected
 * at first, so a first tap on any item applies it.
 */
public class BlendScreenAdapter extends SnowAdapter {

    public BlendScreenAdapter(Context context, ArrayList<DataModel> effects) {
        super(context, effects, "sblend/pr");
        // -1 is not a valid position, so every row starts unmarked.
        setSelectFilter(-1);
    }
}
