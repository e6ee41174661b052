/*
 * One shared single-thread executor, so every task from execute, schedule or submit runs in the
 * order queued, never two at once.
 */
package player.sdk.analytics.core.report.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the SDK's network jobs off the caller's thread, one at a time.
 */
public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Queued behind the jobs already waiting, like execute. */
    public static void schedule(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Unlike execute, an exception from the task is held in the returned Future instead of
     * reaching the worker thread.
     */
    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
