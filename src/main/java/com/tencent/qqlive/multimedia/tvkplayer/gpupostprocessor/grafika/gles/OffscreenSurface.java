/*
 * Wraps one pbuffer EGL surface that the shared EglCore creates at construction time; makeCurrent
 * binds it to that core's context, and release frees it once.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles;

import android.opengl.EGLSurface;

/**
 * An off-screen (pbuffer) EGL surface, current while the post-processor renders without a window.
 */
public class OffscreenSurface
{
  private final EglCore eglCore;
  private EGLSurface eglSurface;

  public OffscreenSurface(EglCore eglCore, int width, int height)
  {
    this.eglCore = eglCore;
    this.eglSurface = eglCore.createOffscreenSurface(width, height);
  }

  public void makeCurrent()
  {
    this.eglCore.makeCurrent(this.eglSurface);
  }

  public void release()
  {
    // Nulling the field after freeing makes any later release call do nothing.
    if (this.eglSurface != null)
    {
      this.eglCore.releaseSurface(this.eglSurface);
      this.eglSurface = null;
    }
  }
}
