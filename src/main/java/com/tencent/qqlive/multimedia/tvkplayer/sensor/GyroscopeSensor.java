/*
 * Turns rotation-vector sensor events into a rotation matrix that the renderer reads, and averages
 * the azimuth of the first seven readings into a one-time offset. Events arrive on the handler
 * from HandlerProvider; each copies its matrix into rawRotation under lock and posts updateTask
 * through the dispatcher, which under the same lock passes that matrix to
 * BaseRenderer.updateRotation. start registers the listener and must come before any events, stop
 * unregisters it, and setInterval affects only the next start.
 */
package com.tencent.qqlive.multimedia.tvkplayer.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.render.BaseRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.vr.util.sensor.HandlerProvider;
import com.tencent.qqlive.multimedia.tvkplayer.vr.util.sensor.VectorMatrixConverter;

public class GyroscopeSensor
  implements SensorEventListener
{
  private SensorManager sensorManager;
  private RunnableDispatcher dispatcher;
  private float azimuthSum = 0.0F;
  private final Object lock = new Object();
  private float[] rawRotation = new float[16];
  private float sampleCount = 0.0F;
  private int rotation = 0;
  private boolean registered = false;
  /**
   * 1 equals SensorManager.SENSOR_DELAY_GAME.
   */
  private int samplingPeriod = 1;
  private float[] rotationMatrix = new float[16];
  
  public GyroscopeSensor(Context paramContext, RunnableDispatcher paramRunnableDispatcher)
  {
    this.sensorManager = ((SensorManager)paramContext.getSystemService("sensor"));
    this.dispatcher = paramRunnableDispatcher;
  }
  
  @Override
  public void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
    TVKLog.info("MediaPlayerMgr[TVKVrSensorListener.java]", "onAccuracyChanged, " + paramInt);
  }
  
  @Override
  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    // Accuracy 0 is SENSOR_STATUS_UNRELIABLE and type 11 is TYPE_ROTATION_VECTOR, so unreliable
    // readings and other sensors are ignored.
    if ((paramSensorEvent.accuracy != 0) && (paramSensorEvent.sensor.getType() == 11))
    {
      // The display rotation is read fresh on every event, so the conversion follows the current
      // screen orientation.
      this.rotation = ((WindowManager)TVKCommParams.getApplicationContext().getSystemService("window")).getDefaultDisplay().getRotation();
      try
      {
        VectorMatrixConverter.vectorToMatrix(paramSensorEvent.values, this.rotation, this.rotationMatrix);
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        // If the vector has three or fewer values, the exception is swallowed and rotationMatrix
        // keeps the previous event's result; a second failure on the retry is not caught.
        float[] values = paramSensorEvent.values;
        if (values.length > 3)
        {
          // retry with only the first three vector components
          float[] arrayOfFloat = new float[3];
          arrayOfFloat[0] = values[0];
          arrayOfFloat[1] = values[1];
          arrayOfFloat[2] = values[2];
          VectorMatrixConverter.vectorToMatrix(arrayOfFloat, this.rotation, this.rotationMatrix);
          TVKLog.warn("MediaPlayerMgr[TVKVrSensorListener.java]", "retry vector2mat after changing the event values' length" + paramSensorEvent);
        }
      }
      // Only the first seven events add to the sum; getOrientation gives azimuth, pitch and roll
      // in radians, converted here to degrees, and only the azimuth is kept.
      if (this.sampleCount < 7.0F)
      {
        float[] arrayOfFloat = new float[3];
        SensorManager.getOrientation(this.rotationMatrix, arrayOfFloat);
        arrayOfFloat[0] = ((float)Math.toDegrees(arrayOfFloat[0]));
        arrayOfFloat[1] = ((float)Math.toDegrees(arrayOfFloat[1]));
        arrayOfFloat[2] = ((float)Math.toDegrees(arrayOfFloat[2]));
        this.azimuthSum += arrayOfFloat[0];
        this.sampleCount += 1.0F;
        TVKLog.info("MediaPlayerMgr[TVKVrSensorListener.java]", "mSampleAzitime, Azi:" + this.azimuthSum);
      }
      synchronized (this.lock)
      {
        // Copying into a separate array under lock keeps updateTask from reading a half-written
        // matrix while the next event is converted.
        System.arraycopy(this.rotationMatrix, 0, this.rawRotation, 0, 16);
      }
      RunnableDispatcher localDispatcher = this.dispatcher;
      if (localDispatcher != null) {
        localDispatcher.post(this.updateTask);
      }
    }
  }
  
  /**
   * Returns true at once if already registered, false when the device has no rotation-vector
   * sensor, and otherwise the result of registerListener.
   */
  public boolean start()
  {
    if (this.registered) {
      return this.registered;
    }
    Sensor localSensor = this.sensorManager.getDefaultSensor(11);
    if (localSensor == null)
    {
      TVKLog.info("MediaPlayerMgr[TVKVrSensorListener.java]", "sensor do not support TYPE_ROTATION_VECTOR");
      return false;
    }
    this.registered = this.sensorManager.registerListener(this, localSensor, this.samplingPeriod, HandlerProvider.getHandler());
    return this.registered;
  }
  
  public void stop()
  {
    if (!this.registered) {
      return;
    }
    // Clearing the flag lets a later start register the listener again.
    this.registered = false;
    this.sensorManager.unregisterListener(this);
  }
  
  /**
   * Sampling period handed to the sensor manager at the next start (a SENSOR_DELAY_ constant or
   * microseconds).
   */
  public void setInterval(int samplingPeriod)
  {
    this.samplingPeriod = samplingPeriod;
  }

  /**
   * The body is empty; onSensorChanged queries the display rotation itself.
   */
  public void setDisplayRotation(int paramInt) {}
  
  private Runnable updateTask = new Runnable()
  {
    @Override
    public void run()
    {
      synchronized (GyroscopeSensor.this.lock)
      {
        BaseRenderer.updateRotation(GyroscopeSensor.this.rawRotation);
        // once all samples are taken, publish the azimuth offset a single time
        if (GyroscopeSensor.this.sampleCount == 7.0F)
        {
          // The sum of the seven samples is divided by seven; bumping past 7 afterwards makes this
          // branch run only once, even though a task is posted for every event.
          BaseRenderer.azimuthOffset = GyroscopeSensor.this.azimuthSum / GyroscopeSensor.this.sampleCount;
          GyroscopeSensor.this.sampleCount += 1.0F;
        }
        return;
      }
    }
  };
}
