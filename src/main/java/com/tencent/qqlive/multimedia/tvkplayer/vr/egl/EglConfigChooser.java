/*
 * Asks EGL for one matching config and keeps it for getConfig, which returns null until a choose
 * call succeeds.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.egl;

import com.tencent.qqlive.multimedia.tvkplayer.gl.EglConfigStrategy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 window config of at least RGB565 with the depth, stencil and alpha sizes
 * the strategy asks for.
 */
public class EglConfigChooser
{
  private static final int EGL_OPENGL_ES2_BIT = 4;
  private final EglConfigStrategy strategy;
  private EGLConfig config;

  public EglConfigChooser(EglConfigStrategy strategy)
  {
    this.strategy = strategy;
  }

  public boolean choose(EGL10 egl, EGLDisplay display)
  {
    // Color bits are fixed at 5/6/5. Alpha, depth and stencil sizes come from the strategy's
    // getOffsetX, getSampleCount and getSliceHeight, and EGL treats each size as a minimum.
    int[] attribs = {
        EGL10.EGL_RED_SIZE, 5,
        EGL10.EGL_GREEN_SIZE, 6,
        EGL10.EGL_BLUE_SIZE, 5,
        EGL10.EGL_ALPHA_SIZE, this.strategy.getOffsetX(),
        EGL10.EGL_DEPTH_SIZE, this.strategy.getSampleCount(),
        EGL10.EGL_STENCIL_SIZE, this.strategy.getSliceHeight(),
        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
        EGL10.EGL_NONE
    };
    EGLConfig[] configs = new EGLConfig[1];
    int[] count = new int[1];
    // Only one config slot is offered, so EGL's best-sorted match is taken. A failure or zero
    // matches returns false and leaves the earlier config in place.
    if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] < 1) {
      return false;
    }
    this.config = configs[0];
    return true;
  }

  public EGLConfig getConfig()
  {
    return this.config;
  }
}
