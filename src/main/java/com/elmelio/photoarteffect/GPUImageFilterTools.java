/*
 * Turns a 0–100 seek bar value into a setting on a GPUImage filter. Callers wrap the filter in a
 * FilterAdjuster once and then call adjust on every change.
 */
package com.elmelio.photoarteffect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GPUImageFilterTools {

    /**
     * Maps a seek bar value, read as a percentage, onto the filter's own range: the vignette's
     * start from 0 to 1, the saturation from 0 to 2.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // Any filter other than these two is left unchanged.
            if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // Linear map: 50 with start 0 and end 2 gives 2 * 50 / 100 + 0 = 1.0. Values outside
            // 0–100 are not clamped, so 150 gives 3.0.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
