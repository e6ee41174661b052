/*
 * Abstract hook through which GyroscopeSensor hands its update task to whatever thread a subclass
 * chooses.
 */
package com.tencent.qqlive.multimedia.tvkplayer.sensor;

public abstract class RunnableDispatcher
{
  public abstract void post(Runnable paramRunnable);
}
