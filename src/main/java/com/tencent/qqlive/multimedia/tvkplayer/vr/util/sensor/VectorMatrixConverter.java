/*
 * Converts a sensor rotation vector to a matrix, then swaps axes to match the display rotation.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.util.sensor;

import android.hardware.SensorManager;
import android.view.Surface;

/**
 * Turns a rotation vector into a 4x4 rotation matrix in the frame of the screen as it is turned.
 */
public class VectorMatrixConverter
{
  /**
   * A shared scratch buffer, which is why vectorToMatrix is synchronized on the class.
   */
  private static final float[] tmp = new float[16];

  /**
   * @throws IllegalArgumentException when the vector has a length the system does not take
   */
  public static synchronized void vectorToMatrix(float[] vector, int displayRotation, float[] outMatrix)
  {
    SensorManager.getRotationMatrixFromVector(tmp, vector);
    switch (displayRotation)
    {
      case Surface.ROTATION_90:
        // remapCoordinateSystem needs separate input and output arrays, hence tmp. Rotations 90,
        // 180 and 270 each swap or negate the x and y axes.
        SensorManager.remapCoordinateSystem(tmp, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outMatrix);
        break;
      case Surface.ROTATION_180:
        SensorManager.remapCoordinateSystem(tmp, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outMatrix);
        break;
      case Surface.ROTATION_270:
        SensorManager.remapCoordinateSystem(tmp, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outMatrix);
        break;
      default:
        // ROTATION_0 and any unknown value keep the matrix unchanged. outMatrix needs room for 16
        // floats.
        System.arraycopy(tmp, 0, outMatrix, 0, 16);
        break;
    }
  }
}
