/*
 * Receives the surface creation and size change events that RenderPass forwards before running
 * onInit.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface SurfaceCallback {
    public void onSurfaceCreated(GL10 gl, EGLConfig config);
    public void onSurfaceChanged(GL10 gl, int width, int height);
}
