package com.tencent.patchcore;

/**
 * dualcore线程池
 */
public interface IDualThreadPool {

    /**
     * 提交关键线程的任务
     */
    boolean addUrgentTask(Runnable task, String log_tag);

    /**
     * 提交线程任务
     */
    boolean addTask(Runnable task, String log_tag);
}
