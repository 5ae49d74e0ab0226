/*
 * Stand-in for the GPUImage renderer's SoftLight blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's SoftLight filter combines both images in a shader.
 */
public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
}
