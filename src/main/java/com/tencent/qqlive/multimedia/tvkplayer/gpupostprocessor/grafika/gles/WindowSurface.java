/*
 * Wraps the EGL window surface that the EglCore creates over an Android Surface. makeCurrent binds
 * it, swapBuffers presents each drawn frame, the size getters ask EGL for its dimensions, and
 * release frees it once.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface over the Surface the processed video is shown on.
 */
public class WindowSurface
{
  private final EglCore eglCore;
  private EGLSurface eglSurface;

  public WindowSurface(EglCore eglCore, Surface surface)
  {
    this.eglCore = eglCore;
    this.eglSurface = eglCore.createWindowSurface(surface);
  }

  public void makeCurrent()
  {
    this.eglCore.makeCurrent(this.eglSurface);
  }

  /**
   * Returns whatever EglCore reports for the swap of this surface.
   */
  public boolean swapBuffers()
  {
    return this.eglCore.swapBuffers(this.eglSurface);
  }

  /**
   * The size is asked of EGL on every call rather than stored here.
   */
  public int getWidth()
  {
    return this.eglCore.querySurface(this.eglSurface, EGL14.EGL_WIDTH);
  }

  public int getHeight()
  {
    return this.eglCore.querySurface(this.eglSurface, EGL14.EGL_HEIGHT);
  }

  public void release()
  {
    // After the field is nulled, a second release does nothing.
    if (this.eglSurface != null)
    {
      this.eglCore.releaseSurface(this.eglSurface);
      this.eglSurface = null;
    }
  }
}
