/*
 * Builds a model-view-projection matrix from static matrices shared by all callers:
 * resetModelMatrix allocates and clears the model matrix, setLookAt or setViewFromRotation fill
 * the view, setPerspective fills the projection, and computeMvp multiplies them. The model matrix
 * starts null, so resetModelMatrix must run before rotateModel or computeMvp.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gl;

import android.opengl.Matrix;
import android.os.Build;

import java.lang.reflect.Array;

public class MatrixHelper
{
  private static float[] modelMatrix = null;
  static float[] mvpCopy = new float[16];
  static float[] mvpMatrix = new float[16];
  private static float[] projectionMatrix = new float[16];
  private static float[] scratchMatrix = new float[16];
  private static float[] spareMatrix = new float[16];
  private static float[] tempMatrix = new float[16];
  private static float[] viewMatrix = new float[16];
  private static float[] yawMatrix = new float[16];
  static float[][] matrixStack = (float[][])Array.newInstance(Float.TYPE, new int[] { 10, 16 });
  static int stackTop = -1;
  
  public static float[] computeMvp()
  {
    // The product is projection × view × model; the intermediate goes to spareMatrix because
    // multiplyMM's result must not overlap its inputs.
    Matrix.multiplyMM(spareMatrix, 0, viewMatrix, 0, modelMatrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, spareMatrix, 0);
    // mvpCopy keeps a snapshot of this result beside the returned array.
    System.arraycopy(mvpMatrix, 0, mvpCopy, 0, 16);
    return mvpMatrix;
  }
  
  public static void resetModelMatrix()
  {
    if (modelMatrix == null) {
      modelMatrix = new float[16];
    }
    // A zero-degree rotation about the x axis yields the identity.
    Matrix.setRotateM(modelMatrix, 0, 0.0F, 1.0F, 0.0F, 0.0F);
  }
  
  public static void rotateModel(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    Matrix.rotateM(modelMatrix, 0, paramFloat1, paramFloat2, paramFloat3, paramFloat4);
  }
  
  public static void setLookAt(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9)
  {
    Matrix.setLookAtM(viewMatrix, 0, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramFloat7, paramFloat8, paramFloat9);
  }
  
  public static void setPerspective(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    // Below API level 14 the projection is left as it was.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      Matrix.perspectiveM(projectionMatrix, 0, paramFloat1, paramFloat2, paramFloat3, paramFloat4);
    }
  }
  
  public static void setViewFromRotation(float[] paramArrayOfFloat, float paramFloat1, float paramFloat2)
  {
    Matrix.setIdentityM(viewMatrix, 0);
    // The camera sits at the origin looking down negative z with y up.
    Matrix.setLookAtM(viewMatrix, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 1.0F, 0.0F);
    Matrix.setIdentityM(scratchMatrix, 0);
    Matrix.rotateM(scratchMatrix, 0, -paramFloat1, 1.0F, 0.0F, 0.0F);
    Matrix.setIdentityM(yawMatrix, 0);
    Matrix.rotateM(yawMatrix, 0, -paramFloat2, 0.0F, 1.0F, 0.0F);
    Matrix.setIdentityM(tempMatrix, 0);
    // Multiplying by identity copies the supplied rotation matrix into yawMatrix.
    Matrix.multiplyMM(yawMatrix, 0, paramArrayOfFloat, 0, tempMatrix, 0);
    // tempMatrix becomes the x-axis rotation times the supplied matrix; the copies back through
    // tempMatrix are needed because multiplyMM cannot write into an input, leaving view = look-at
    // × x rotation × supplied matrix.
    Matrix.multiplyMM(tempMatrix, 0, scratchMatrix, 0, yawMatrix, 0);
    System.arraycopy(tempMatrix, 0, scratchMatrix, 0, 16);
    Matrix.multiplyMM(tempMatrix, 0, viewMatrix, 0, scratchMatrix, 0);
    System.arraycopy(tempMatrix, 0, viewMatrix, 0, 16);
  }
}
