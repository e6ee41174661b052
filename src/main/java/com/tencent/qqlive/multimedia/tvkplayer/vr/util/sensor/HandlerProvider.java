/*
 * Lazily starts one named HandlerThread and shares its Handler with every caller.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.util.sensor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread on which the VR sensor events are delivered.
 */
public class HandlerProvider
{
  private static Handler handler;

  public static synchronized Handler getHandler()
  {
    // The method is synchronized, so concurrent first calls still start only one thread. That
    // thread is never quit.
    if (handler == null)
    {
      HandlerThread thread = new HandlerThread("TVK_VrSensor");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return handler;
  }
}
