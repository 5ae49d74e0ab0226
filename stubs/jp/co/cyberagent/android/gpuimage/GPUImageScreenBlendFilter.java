/*
 * Stand-in for the GPUImage renderer's Screen blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Screen filter combines both images in a shader.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
