/*
 * Stand-in for the GPUImage renderer's Saturation blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Saturation blend mixes the bitmap in a shader.
 */
public class GPUImageSaturationBlendFilter extends GPUImageTwoInputFilter {
}
