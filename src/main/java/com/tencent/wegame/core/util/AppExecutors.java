/*
 * Process-wide singleton holding separate executors for disk, network and CPU work, plus one that
 * posts work onto the Android main thread; other classes get them through getInstance() instead of
 * making their own threads. The holder class creates the instance on the first getInstance() call,
 * and class initialisation makes that creation thread-safe.
 */
package com.tencent.wegame.core.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor cpuIO;
    private final Executor mainThread;

    private static class InstanceHolder {
        public static AppExecutors INSTANCE = new AppExecutors();
    }

    public static AppExecutors getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor cpuIO() {
        return cpuIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor networkIO() {
        return networkIO;
    }

    private AppExecutors(Executor diskIO,
                         Executor networkIO,
                         Executor mainIO,
                         Executor cpuIO,
                         Executor mainThread) {

        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.cpuIO = cpuIO;
        this.mainThread = mainThread;
    }

    private AppExecutors() {
        // Disk tasks share one thread, so they run one at a time in submission order; the network
        // and CPU pools have three threads each.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // The command always runs later on the main looper, never inline, even when execute is
            // called from the main thread.
            handler.post(command);
        }
    }
}
