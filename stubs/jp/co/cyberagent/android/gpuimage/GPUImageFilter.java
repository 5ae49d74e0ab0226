/*
 * Stand-in for the GPUImage renderer's filter base class (OpenGL does not run under Robolectric,
 * and the library is not served). A filter only keeps what it is given; nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Does nothing here, unlike the library's base filter, which runs a pass-through OpenGL shader.
 */
public class GPUImageFilter {
}
