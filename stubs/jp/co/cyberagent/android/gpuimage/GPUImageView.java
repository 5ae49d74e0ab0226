/*
 * Stand-in for the GPUImage renderer's view (OpenGL does not run under Robolectric). It shows the
 * bitmap given to setImage as it is, keeps the filter given to setFilter without rendering it, and
 * capture() returns a bitmap of what it shows, at its own size.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView here, while the library's GPUImageView is a FrameLayout around a GL surface that
 * renders the filtered image.
 */
public class GPUImageView extends ImageView {
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Stores the filter without applying it, so what is shown and captured stays the original
     * bitmap; the library's view renders again with the new filter.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        postInvalidate();
    }

    /**
     * Draws the unfiltered view into a new bitmap at the view's own width and height; before
     * layout both are 0 and createBitmap throws IllegalArgumentException. The library's capture
     * instead blocks until the GL surface has rendered, then reads back its filtered pixels.
     */
    public Bitmap capture() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
