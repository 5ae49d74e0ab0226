/*
 * Stand-in for the GPUImage renderer's Overlay blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Overlay filter combines both images in a shader.
 */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
