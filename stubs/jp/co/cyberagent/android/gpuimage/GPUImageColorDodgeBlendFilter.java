/*
 * Stand-in for the GPUImage renderer's ColorDodge blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's ColorDodge filter combines both images in a shader.
 */
public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
