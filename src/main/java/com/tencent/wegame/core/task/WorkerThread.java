/*
 * Worker loop that blocks on the shared queue and runs each task on this thread.
 */
package com.tencent.wegame.core.task;

import java.util.concurrent.BlockingQueue;

public class WorkerThread extends Thread {
    private boolean running=true;
    private BlockingQueue<Task> queue;

    public WorkerThread(BlockingQueue<Task> queue) {
        this.queue = queue;
    }

    public void run() {
        Task currentTask = null;
        while (running) {
            try {
                // the next task is taken once the current one has run or reports it is cancelled
                if (currentTask == null || currentTask.isCancelled()) {
                    // take blocks while the queue is empty and returns the head in compareTo
                    // order.
                    currentTask = queue.take();
                    currentTask.run(); //TODO exception
                    // Clearing the reference makes the check above true again on the next pass.
                    currentTask = null;
                }
            } catch (InterruptedException iex) {
                //error , interrupted
                if(!running)
                    interrupt();
            }
        }
    }
}
