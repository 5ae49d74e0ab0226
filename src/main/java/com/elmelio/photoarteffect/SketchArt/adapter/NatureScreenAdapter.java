/*
 * A SnowAdapter tied to the sketch nature folder; its siblings differ from it only in folder.
 */
package com.elmelio.photoarteffect.SketchArt.adapter;

import android.content.Context;

import com.elmelio.photoarteffect.MagicEffect.adapter.SnowAdapter;
import com.elmelio.photoarteffect.bean.DataModel;

import java.util.ArrayList;

/**
 * Supplies the sketch nature previews, read from the assets folder "snature/pr". No item is selected
 * at first, so a first tap on any item applies it.
 */
public class NatureScreenAdapter extends SnowAdapter {

    public NatureScreenAdapter(Context context, ArrayList<DataModel> effects) {
        super(context, effects, "snature/pr");
        // -1 is not a valid position, so no row is marked until the first tap.
        setSelectFilter(-1);
    }
}
