/*
 * Small working replacement for the horizontal list library's HListView (the library is not
 * served): it shows one view per item of its ListAdapter in a row and calls its
 * OnItemClickListener when an item is tapped.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Holds all items in a single horizontal LinearLayout inside the scroll view, instead of laying
 * out and recycling children as the library's HListView does.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /**
     * Builds a view for every item at once, always passing a null convertView, and registers no
     * data observer. As a result, notifyDataSetChanged on the adapter has no effect until
     * setAdapter is called again, and a null adapter throws. The library's HListView creates only
     * the visible items and recycles them.
     */
    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(item, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }
}
