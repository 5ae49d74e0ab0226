/*
 * Stand-in for the GPUImage renderer's vignette filter: it keeps its centre, colour, start and end.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Darkens nothing here; the library's filter shades pixels toward the colour as their distance
 * from the centre runs from start to end.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    /**
     * Only updates the stored value; the library's filter also sends it to its shader.
     */
    public void setVignetteStart(float start) {
        this.start = start;
    }

    public float getVignetteStart() {
        return start;
    }
}
