/*
 * Holds Runnables posted from any thread in a concurrent FIFO queue and runs them on whichever
 * thread calls runPending; once released, further posts are dropped.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RunnableQueue {
    private Queue<Runnable> tasks;
    private boolean released;

    public RunnableQueue() {
        tasks = new ConcurrentLinkedQueue<>();
    }

    public void post(Runnable task) {
        if (released) {
            return;
        }
        if (task == null) {
            return;
        }
        tasks.offer(task);
    }

    public void release() {
        released = true;
    }

    /**
     * Drains until empty, so tasks posted while earlier ones run also run in this call.
     */
    public void runPending() {
        while (!tasks.isEmpty()) {
            Runnable task = tasks.poll();
            if (null != task) {
                task.run();
            }
        }
    }
}
