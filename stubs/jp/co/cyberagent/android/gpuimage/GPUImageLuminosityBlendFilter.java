/*
 * Stand-in for the GPUImage renderer's Luminosity blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Luminosity filter mixes the bitmap in a shader.
 */
public class GPUImageLuminosityBlendFilter extends GPUImageTwoInputFilter {
}
