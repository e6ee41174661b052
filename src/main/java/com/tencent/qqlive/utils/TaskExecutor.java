/*
 * Singleton that owns two thread pools: a fixed pool sized to the processor count for general
 * tasks and an unbounded pool for IO work. Both name their threads from one shared counter and
 * request a 64 KB (65536-byte) stack per thread. The pools are static fields, but the private
 * constructor creates them, and InstanceHolder runs that constructor once, on the first
 * getInstance.
 */
package com.tencent.qqlive.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static AtomicInteger threadCounter;
    private static ExecutorService taskExecutor;
    private static ThreadPoolExecutor ioExecutor;

    private TaskExecutor() {
        int i = Runtime.getRuntime().availableProcessors();
        // Shared by both thread factories, so the numbers interleave across pools, for example
        // Task-Thread-1, then IO-Thread-2, then Task-Thread-3.
        threadCounter = new AtomicInteger(1);
        taskExecutor = Executors.newFixedThreadPool(i, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(null, r /* Runnable r */,
                        "Task-Thread-"+ TaskExecutor.threadCounter.getAndIncrement(),
                        64 * 1024);
                return thread;
            }
        });

        // With no core threads and a SynchronousQueue, each submission goes to an idle thread or
        // starts a new one, and threads idle for 10 seconds end, so the pool shrinks to zero when
        // quiet.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                10L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(null, r /* Runnable r */,
                                "IO-Thread-" + TaskExecutor.threadCounter.getAndIncrement(),
                                64 * 1024);
                        return thread;
                    }
                });
    }

    private static class InstanceHolder{
        private static TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }
    public void executeIo(Runnable runnable) {
        try {
            ioExecutor.execute(runnable);
        } catch (OutOfMemoryError e) {
            // The runnable is not run on this path and the caller is not told; the same holds in
            // executeTask.
            System.gc();
        }
    }

    public void executeTask(Runnable runnable) {
        try {
            taskExecutor.execute(runnable);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
}
