/*
 * Priority queue of tasks with lazily started worker threads: add stamps an increasing sequence on
 * the task, enqueues it and starts any missing worker.
 */
package com.tencent.wegame.core.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
    private BlockingQueue<Task> queue;
    private WorkerThread[] workers;
    private AtomicInteger counter = new AtomicInteger();

    public TaskQueue() {
        // A single worker, so tasks run one at a time in compareTo order.
        int concurrency = 1;

        this.queue = new PriorityBlockingQueue<>();
        this.workers = new WorkerThread[concurrency];
    }

    public void startWorkers() {
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] == null) {
                WorkerThread worker = new WorkerThread(queue);
                workers[i] = worker;
                workers[i].start();
            }
        }
    }

    public synchronized <T extends Task> int add(T task){
        // contains uses equals, so a task already taken by the worker counts as absent and can be
        // added again with a new sequence.
        if(!queue.contains(task)) {
            task.setSequence(counter.incrementAndGet());
            this.queue.add(task);
            startWorkers();
        }
        return this.queue.size();
    }
}
