/*
 * Stand-in for the GPUImage renderer's HardLight blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's HardLight filter combines both images in a shader.
 */
public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {
}
