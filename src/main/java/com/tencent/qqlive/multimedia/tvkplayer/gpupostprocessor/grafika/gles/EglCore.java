/*
 * Opens the default EGL display, picks an 8-bit RGBA config and creates a context, trying GLES 3
 * first when asked and falling back to 2. The config chosen with the context is kept for every
 * surface made later. Window and pbuffer surfaces, making current, swapping and querying all go
 * through this one display and context. release tears them down and resets the fields, so a second
 * release makes no EGL calls.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display and context of the post-processing thread; surfaces are made on it.
 */
public class EglCore
{
  /** The surfaces feed a video encoder. */
  public static final int FLAG_RECORDABLE = 0x01;
  /** Ask for OpenGL ES 3 first, falling back to 2. */
  public static final int FLAG_TRY_GLES3 = 0x02;
  private static final int EGL_RECORDABLE_ANDROID = 0x3142;

  private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
  private EGLContext context = EGL14.EGL_NO_CONTEXT;
  private EGLConfig config;

  public EglCore(EGLContext sharedContext, int flags)
  {
    // EGL expects EGL_NO_CONTEXT, not null, to mean no sharing.
    if (sharedContext == null) {
      sharedContext = EGL14.EGL_NO_CONTEXT;
    }
    this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    int[] version = new int[2];
    // version receives the major number in [0] and the minor in [1].
    if (this.display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(this.display, version, 0, version, 1)) {
      throw new RuntimeException("unable to initialize EGL14");
    }
    if ((flags & FLAG_TRY_GLES3) != 0) {
      createContext(sharedContext, flags, 3);
    }
    // Also reached when GLES 3 was tried and failed, because createContext leaves the context
    // unchanged on any failure.
    if (this.context == EGL14.EGL_NO_CONTEXT) {
      createContext(sharedContext, flags, 2);
    }
    if (this.context == EGL14.EGL_NO_CONTEXT) {
      throw new RuntimeException("unable to create EGL context");
    }
  }

  private void createContext(EGLContext sharedContext, int flags, int glVersion)
  {
    int renderableType = glVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
    // Without FLAG_RECORDABLE the recordable slot holds EGL_NONE, which ends the list there, so
    // the 1 and the final EGL_NONE after it are ignored.
    int[] attribs = {
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, renderableType,
        (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
        EGL14.EGL_NONE
    };
    EGLConfig[] configs = new EGLConfig[1];
    int[] count = new int[1];
    // Asks for one matching config; with none found it returns and leaves the context as
    // EGL_NO_CONTEXT, so the constructor tries version 2 or throws.
    if (!EGL14.eglChooseConfig(this.display, attribs, 0, configs, 0, 1, count, 0) || count[0] < 1) {
      return;
    }
    // The client version is the same 2 or 3 that chose the renderable bit above.
    int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE };
    EGLContext created = EGL14.eglCreateContext(this.display, configs[0], sharedContext, contextAttribs, 0);
    // Context and config are stored together only on success, which keeps the config matched to
    // the context for the surface calls.
    if (EGL14.eglGetError() == EGL14.EGL_SUCCESS && created != null) {
      this.context = created;
      this.config = configs[0];
    }
  }

  /**
   * Surfaces take the config the context was created with, as makeCurrent needs them to match.
   */
  EGLSurface createWindowSurface(Object surface)
  {
    int[] attribs = { EGL14.EGL_NONE };
    EGLSurface eglSurface = EGL14.eglCreateWindowSurface(this.display, this.config, surface, attribs, 0);
    if (eglSurface == null) {
      throw new RuntimeException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
    }
    return eglSurface;
  }

  EGLSurface createOffscreenSurface(int width, int height)
  {
    int[] attribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
    EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(this.display, this.config, attribs, 0);
    if (eglSurface == null) {
      throw new RuntimeException("eglCreatePbufferSurface failed: " + EGL14.eglGetError());
    }
    return eglSurface;
  }

  /**
   * Binds the same surface for both drawing and reading on the calling thread.
   */
  void makeCurrent(EGLSurface eglSurface)
  {
    if (!EGL14.eglMakeCurrent(this.display, eglSurface, eglSurface, this.context)) {
      throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
    }
  }

  boolean swapBuffers(EGLSurface eglSurface)
  {
    return EGL14.eglSwapBuffers(this.display, eglSurface);
  }

  int querySurface(EGLSurface eglSurface, int what)
  {
    int[] value = new int[1];
    EGL14.eglQuerySurface(this.display, eglSurface, what, value, 0);
    return value[0];
  }

  void releaseSurface(EGLSurface eglSurface)
  {
    EGL14.eglDestroySurface(this.display, eglSurface);
  }

  public void release()
  {
    // Unbinds first so the context can be destroyed, then releases this thread's EGL state and
    // terminates the display.
    if (this.display != EGL14.EGL_NO_DISPLAY)
    {
      EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
      EGL14.eglDestroyContext(this.display, this.context);
      EGL14.eglReleaseThread();
      EGL14.eglTerminate(this.display);
    }
    this.display = EGL14.EGL_NO_DISPLAY;
    this.context = EGL14.EGL_NO_CONTEXT;
    this.config = null;
  }
}
