/*
 * A SnowAdapter tied to the sketch texture folder; it matches the blend and nature adapters except
 * for its folder.
 */
package com.elmelio.photoarteffect.SketchArt.adapter;

import android.content.Context;

import com.elmelio.photoarteffect.MagicEffect.adapter.SnowAdapter;
import com.elmelio.photoarteffect.bean.DataModel;

import java.util.ArrayList;

/**
 * Supplies the sketch texture previews, read from the assets folder "texture/pr". No item is selected
 * at first, so a first tap on any item applies it.
 */
public class TextureScreenAdapter extends SnowAdapter {

    public TextureScreenAdapter(Context context, ArrayList<DataModel> effects) {
        super(context, effects, "texture/pr");
        // -1 is not a valid position, so no row starts highlighted.
        setSelectFilter(-1);
    }
}
