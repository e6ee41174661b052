/*
 * A FIFO of Runnables that any thread may add to under the list's lock, drained by whoever calls
 * processTasks.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.common.task;

import java.util.LinkedList;

/**
 * Tasks handed in from any thread and run later, in order, on the GL thread.
 */
public class TaskQueue
{
  private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();

  public void enqueue(Runnable task)
  {
    synchronized (this.tasks)
    {
      this.tasks.add(task);
    }
  }

  public void processTasks()
  {
    // The lock is held only for each poll, so tasks run unlocked and may enqueue more, which this
    // same call then also runs.
    while (true)
    {
      Runnable task;
      synchronized (this.tasks)
      {
        task = this.tasks.poll();
      }
      if (task == null) {
        return;
      }
      task.run();
    }
  }
}
