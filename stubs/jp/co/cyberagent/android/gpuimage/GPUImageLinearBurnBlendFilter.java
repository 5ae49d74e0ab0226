/*
 * Stand-in for the GPUImage renderer's LinearBurn blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's LinearBurn filter combines both images in a shader.
 */
public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {
}
