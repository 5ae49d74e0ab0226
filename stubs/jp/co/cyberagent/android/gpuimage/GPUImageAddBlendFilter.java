/*
 * Stand-in for the GPUImage renderer's Add blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Add filter sums the two images on the GPU.
 */
public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
}
