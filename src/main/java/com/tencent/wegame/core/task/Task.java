/*
 * Contract for work that TaskQueue orders by compareTo and WorkerThread runs.
 */
package com.tencent.wegame.core.task;

public interface Task extends Comparable<Task>{
    TaskPriority getPriority();
    int getSequence();
    void setSequence(int seq);
    boolean isCancelled();
    void run();
}
