/*
 * Stand-in for the GPUImage renderer's Dissolve blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Dissolve filter mixes the bitmap in a shader.
 */
public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {
}
