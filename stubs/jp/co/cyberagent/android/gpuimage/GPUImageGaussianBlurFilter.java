/*
 * Stand-in for the GPUImage renderer's Gaussian blur filter: it keeps its blur size.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blurs nothing here; the library's filter runs separate horizontal and vertical Gaussian passes
 * scaled by this size.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public float getBlurSize() {
        return blurSize;
    }
}
