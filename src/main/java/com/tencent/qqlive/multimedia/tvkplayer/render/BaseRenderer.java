/*
 * GL renderer base whose head rotation lives in one static matrix shared by every instance:
 * updateRotation writes it and subclasses read a copy with getRotation while drawing. The matrix
 * starts as identity, so a frame drawn before the first reading looks straight ahead.
 */
package com.tencent.qqlive.multimedia.tvkplayer.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;

/**
 * Base of the VR renderers: keeps the surface size and the head rotation published by the
 * gyroscope sensor, and clears the frame before the subclass draws.
 */
public abstract class BaseRenderer
  implements GLSurfaceView.Renderer
{
  /** Mean azimuth (degrees) of the first sensor readings: the direction the viewer started in. */
  public static float azimuthOffset = 0.0F;
  private static final float[] rotation = new float[16];
  protected ViewType viewType;
  protected int surfaceWidth;
  protected int surfaceHeight;

  static
  {
    Matrix.setIdentityM(rotation, 0);
  }

  public BaseRenderer(ViewType viewType)
  {
    this.viewType = viewType;
  }

  public static void updateRotation(float[] matrix)
  {
    synchronized (rotation)
    {
      // The lock covers the whole 16-float copy so a reader never sees a half-written matrix;
      // matrix must hold at least 16 values.
      System.arraycopy(matrix, 0, rotation, 0, 16);
    }
  }

  /**
   * Copies the latest head rotation from the gyroscope into out (16 floats).
   */
  protected static void getRotation(float[] out)
  {
    synchronized (rotation)
    {
      System.arraycopy(rotation, 0, out, 0, 16);
    }
  }

  @Override
  public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl)
  {
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
  }

  public void reset()
  {
    // Only the azimuth offset is cleared; the rotation matrix keeps its last value.
    azimuthOffset = 0.0F;
  }
}
