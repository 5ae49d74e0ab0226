/*
 * Stand-in for the GPUImage renderer's Lighten blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Lighten filter keeps the lighter pixels on the GPU.
 */
public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
