/*
 * Stand-in for the GPUImage renderer's Darken blend filter: it only keeps its blend bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends nothing here; the library's Darken filter keeps the darker pixels on the GPU.
 */
public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
}
