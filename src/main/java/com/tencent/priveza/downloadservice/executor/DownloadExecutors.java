/*
 * Provides a process-wide pair of thread-pool executors for download work through a lazily created
 * singleton. getInstance loads the holder class, which runs the private no-arg constructor exactly
 * once. That constructor sizes the pool executor from the configured maximum task count, or 3 when
 * no config is present, and gives the fixed executor 3 threads.
 */
package com.tencent.priveza.downloadservice.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import app.priveza.config.ConfigHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Factory class that makes executors.
 */
public class DownloadExecutors {
    /**
     * Its thread count is read from the config only once, at first use, so later config changes do
     * not resize it.
     */
    private final Executor poolExecutor;
    private final Executor fixedExecutor;

    public static DownloadExecutors getInstance() {
        return InstanceHolder.instance;
    }

    public Executor getFixedExecutor() {
        return fixedExecutor;
    }

    public Executor getPoolExecutor() {
        return poolExecutor;
    }

    private DownloadExecutors(
            Executor singleThreadExecutor,
            Executor ioExecutor,
            Executor pool,
            Executor fixed,
            TaskExecutor mainThreadExecutor) {
        this.poolExecutor = pool;
        this.fixedExecutor = fixed;
    }

    private DownloadExecutors() {
        this(
                Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(ConfigHolder.INSTANCE.getConfig() != null ? ConfigHolder.INSTANCE.getConfig().getMaxTasks() : 3),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    /**
     * Runs each task on the main thread by posting it to a main-looper Handler, so execute returns
     * before the task runs.
     */
    private static class MainThreadExecutor implements TaskExecutor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable runnable) {
            handler.post(runnable);
        }
    }

    private static class InstanceHolder {
        public static DownloadExecutors instance = new DownloadExecutors();
    }
}
