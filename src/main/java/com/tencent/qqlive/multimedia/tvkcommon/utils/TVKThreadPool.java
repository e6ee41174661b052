/*
 * A single process-wide pool, created when the class loads, runs every submitted task on a cached
 * thread pool. Idle threads are reused and a new one starts whenever none is free, with no cap on
 * their number.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared pool for background work (module updates and similar).
 */
public class TVKThreadPool {

    private static final TVKThreadPool INSTANCE = new TVKThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TVKThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
