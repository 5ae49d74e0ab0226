/*
 * Stand-in for the GPUImage renderer's two-input filter: it keeps the second input's bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;

    /**
     * Only stores the bitmap; the library's filter also uploads it as the second texture that its
     * shader samples.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
