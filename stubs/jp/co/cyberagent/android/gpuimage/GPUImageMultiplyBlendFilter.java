/*
 * Stand-in for the GPUImage renderer's Multiply blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Multiply filter multiplies both images on the GPU.
 */
public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
}
