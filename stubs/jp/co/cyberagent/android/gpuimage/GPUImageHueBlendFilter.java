/*
 * Stand-in for the GPUImage renderer's Hue blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Hue filter mixes the bitmap in a shader.
 */
public class GPUImageHueBlendFilter extends GPUImageTwoInputFilter {
}
