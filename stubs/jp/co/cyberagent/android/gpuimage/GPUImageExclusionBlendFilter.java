/*
 * Stand-in for the GPUImage renderer's Exclusion blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Exclusion filter combines both images in a shader.
 */
public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
}
