package com.tencent.qqlive.multimedia.tvkplayer.vr.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * The camera of the VR scene: sits in the centre of the sphere, looks along the head rotation and
 * projects with a fixed field of view onto the viewport.
 */
public class Canvas2
{
  private static final float FOV_DEGREES = 70.0F;
  private final float[] projection = new float[16];
  private final float[] view = new float[16];
  private final float[] mvp = new float[16];

  public Canvas2()
  {
    Matrix.setIdentityM(this.view, 0);
    Matrix.setIdentityM(this.projection, 0);
  }

  public void setViewport(int width, int height)
  {
    GLES20.glViewport(0, 0, width, height);
    Matrix.perspectiveM(this.projection, 0, FOV_DEGREES, height == 0 ? 1.0F : (float) width / height, 0.1F, 100.0F);
  }

  /**
   * @param rotation 4x4 rotation of the head (the view turns the opposite way)
   */
  public void setViewMatrix(float[] rotation)
  {
    System.arraycopy(rotation, 0, this.view, 0, 16);
  }

  public void updateUniforms(ShaderProgram program)
  {
    Matrix.multiplyMM(this.mvp, 0, this.projection, 0, this.view, 0);
    GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, this.mvp, 0);
  }

  public void useProgram(ShaderProgram program)
  {
    program.use();
    updateUniforms(program);
  }
}
