/*
 * Wraps a one-thread scheduled executor that start, schedule and stop share under the object lock.
 * start must come before schedule. stop ends the timer for good, because a stopped timer refuses
 * start again.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A repeating task on its own thread: start gives the thread a name, schedule runs the task after
 * a delay and then every period (ms) until stop. A task that throws does not end the timer.
 */
public class PlayerTimer {

    private ScheduledExecutorService executor;
    /**
     * Set once by stop and never cleared, so the timer can't be reused.
     */
    private boolean stopped;

    /** 0 once the thread runs, -1 if it could not be started (or the timer was started before). */
    public synchronized int start(final String name) {
        if (executor != null || stopped) {
            return -1;
        }
        try {
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, name);
                    // A daemon thread, so a timer that is never stopped doesn't keep the process
                    // alive.
                    t.setDaemon(true);
                    return t;
                }
            });
            return 0;
        } catch (Throwable t) {
            TVKLog.e("PlayerTimer", "start failed: " + t);
            executor = null;
            return -1;
        }
    }

    /** Runs task after delay ms and then every period ms; a period of 0 or less runs it once. */
    public synchronized void schedule(long delay, long period, final Runnable task) {
        // Before start or after stop, the task is dropped without notice.
        if (executor == null || stopped) {
            return;
        }
        Runnable safe = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    TVKLog.e("PlayerTimer", "task failed: " + e);
                }
            }
        };
        if (period > 0) {
            // Fixed delay counts the period from the end of one run to the start of the next. With
            // period 1000, a run that takes 300 ms starts the next one 1300 ms after it began. A
            // negative delay counts as 0.
            executor.scheduleWithFixedDelay(safe, Math.max(0, delay), period, TimeUnit.MILLISECONDS);
        } else {
            executor.schedule(safe, Math.max(0, delay), TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (executor != null) {
            // shutdownNow cancels waiting runs and interrupts a run in progress.
            executor.shutdownNow();
            executor = null;
        }
    }
}
