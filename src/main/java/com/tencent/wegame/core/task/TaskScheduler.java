/*
 * Process-wide singleton that forwards tasks to one TaskQueue.
 */
package com.tencent.wegame.core.task;

public class TaskScheduler {

    private TaskQueue queue = null;
    private TaskScheduler(){
        queue = new TaskQueue();
    }

    /**
     * Created eagerly at class load, so the queue exists before the first enqueue.
     */
    private static TaskScheduler INSTANCE = new TaskScheduler();
    public static TaskScheduler getInstance(){
        return INSTANCE;
    }

    public <T extends Task> int enqueue(T task){
        return queue.add(task);
    }
}
