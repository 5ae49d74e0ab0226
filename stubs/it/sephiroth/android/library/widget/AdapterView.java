/*
 * Small working replacement for the horizontal list library's AdapterView (the library is not
 * served): a horizontally scrolling view that reports taps on its items.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Extends HorizontalScrollView, so scrolling comes from the platform view; the library's
 * AdapterView is an adapter-backed ViewGroup that creates and lays out its own child views.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns nothing and only calls the listener if one is set; the library's version, like the
     * platform AdapterView's public performItemClick, returns whether a listener handled the
     * click.
     */
    protected void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
        }
    }
}
