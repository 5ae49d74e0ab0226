/*
 * Stand-in for the GPUImage renderer's ColorBurn blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's ColorBurn filter combines both images in a shader.
 */
public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}
