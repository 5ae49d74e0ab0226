/*
 * Stand-in for the GPUImage renderer's Divide blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Divide filter combines both images in a shader.
 */
public class GPUImageDivideBlendFilter extends GPUImageTwoInputFilter {
}
