/*
 * Stand-in for the GPUImage renderer's Subtract blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Subtract filter subtracts the images on the GPU.
 */
public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {
}
