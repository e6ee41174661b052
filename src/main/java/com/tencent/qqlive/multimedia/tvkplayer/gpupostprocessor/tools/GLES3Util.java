/*
 * Wraps the OpenGL ES 3 glReadPixels form that writes into a bound pixel pack buffer at a byte
 * offset, instead of into a client array.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools;

import android.opengl.GLES30;

/**
 * OpenGL ES 3 calls of the recorder passes.
 */
public class GLES3Util {

    /**
     * Reads the framebuffer's pixels into the bound GL_PIXEL_PACK_BUFFER from its start, so the
     * call returns without waiting for the GPU; the buffer is mapped later.
     */
    public static void glReadPixels(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }
}
