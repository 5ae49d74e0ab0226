/*
 * Stand-in for the GPUImage renderer's Difference blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Difference filter subtracts the images on the GPU.
 */
public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
