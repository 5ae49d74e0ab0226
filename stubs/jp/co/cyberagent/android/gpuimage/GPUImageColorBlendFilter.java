/*
 * Stand-in for the GPUImage renderer's Color blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Color filter mixes the bitmap in a GPU shader.
 */
public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
}
