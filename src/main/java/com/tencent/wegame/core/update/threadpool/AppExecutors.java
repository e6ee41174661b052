/*
 * Shared pool that runs Runnables by priority. Each task is wrapped in a PriorityRunnable and
 * handed to ioExecutor, whose PriorityBlockingQueue orders waiting work by that priority; postTask
 * can first delay it through MainHandler. mainExecutor feeds tasks into the same pool one at a
 * time, and removeTask tries all three places a task may be waiting.
 */
package com.tencent.wegame.core.update.threadpool;

import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    private static volatile AppExecutors instance;

    private Executor mainExecutor; // runs tasks one at a time on ioExecutor
    private Executor ioExecutor;

    public AppExecutors() {
        int cpus = Runtime.getRuntime().availableProcessors();
        // With 8 CPUs: core = min(9, 4) = 4 and max = min(12, 8) = 8. With 2 CPUs: core = 3 and
        // max = 5.
        int corePoolSize = Math.min(cpus + 1, 4);
        int maxPoolSize = Math.min((corePoolSize + cpus), 8);
        long keepAliveTime = 1;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // PriorityBlockingQueue needs Comparable elements; every task reaches ioExecutor wrapped
        // in a PriorityRunnable.
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        ioExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, timeUnit, queue, createThreadFactory("Consumer",
                Process.THREAD_PRIORITY_BACKGROUND));
        mainExecutor = new SerialExecutor(ioExecutor);
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public void execute2(Runnable runnable) {
        postTask(runnable, 0);
    }

    /**
     * Threads are named threadName#id with ids from IdGenerator, e.g. "Consumer#3". The priority
     * is set inside run because Process.setThreadPriority applies to the calling thread.
     */
    public static ThreadFactory createThreadFactory(final String threadName, final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, threadName + "#" + IdGenerator.newId()) {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                        super.run();
                    }
                };
            }
        };
    }

    /**
     * A positive delay posts a wrapper at uptimeMillis plus the delay, with the task as the token
     * that removeTask passes to removeCallbacksAndMessages. A zero or negative delay runs the task
     * now. Either way it enters the pool at priority 2.
     */
    public void postTask(final Runnable task, long delayInMillis) {
        if (delayInMillis > 0) {
            MainHandler.getInstance().postAtTime(new Runnable() {
                @Override
                public void run() {
                    executeNow(task, 2);
                }
            }, task, SystemClock.uptimeMillis() + delayInMillis);
        } else {
            executeNow(task, 2);
        }
    }

    /**
     * Removal from the pool matches by equals against a priority-2 wrapper, so tasks queued
     * through executeNow with another priority stay queued. A task that is already running is not
     * stopped.
     */
    public void removeTask(Runnable task) {
        MainHandler.getInstance().removeCallbacksAndMessages(task);
        ((ThreadPoolExecutor)ioExecutor).remove(new PriorityRunnable(task, 2));
        ((SerialExecutor)mainExecutor).removeTask(task);
    }

    public void executeNow(Runnable task, int priority) {
        PriorityRunnable runnable = new PriorityRunnable(task, priority);
        ioExecutor.execute(runnable);
    }

    private static class SerialExecutor implements Executor {

        private final ArrayDeque<PriorityRunnable> pending;
        private PriorityRunnable current;
        private Executor delegate;

        public SerialExecutor(Executor ex) {
            if (ex == null) {
                throw new IllegalArgumentException("executor null !");
            }
            this.delegate = ex;
            this.pending = new ArrayDeque<>();
        }

        protected synchronized void scheduleNext() {
            // current becomes null when nothing is pending, so the next execute restarts the
            // chain.
            if ((current = pending.poll()) != null) {
                delegate.execute(current);
            }
        }

        @Override
        public synchronized void execute(Runnable command) {
            pending.offer(new PriorityRunnable(command, 2) {
                @Override
                public void run() {
                    try {
                        // Calling scheduleNext in finally keeps the chain going even when a task
                        // throws.
                        super.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // While a task is in flight, its wrapper schedules the next one when it ends.
            if (current == null) {
                scheduleNext();
            }
        }

        /**
         * Only pending tasks are removed; the one held in current keeps running.
         */
        synchronized void removeTask(Runnable task) {
            Iterator<PriorityRunnable> it = pending.iterator();
            while (it.hasNext()) {
                Runnable queued = it.next().task;
                if (queued != null && queued.equals(task)) {
                    it.remove();
                }
            }
        }
    }

    private static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

        private Runnable task;
        private int priority;

        public PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            // A larger priority sorts first: priorities 5 and 2 give 2 - 5 = -3 for the 5, so it
            // is taken first.
            return other.priority - this.priority;
        }

        @Override
        public boolean equals(Object o) {
            // Class, priority and task must all match exactly. ThreadPoolExecutor.remove relies on
            // this, and hashCode uses the same fields.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PriorityRunnable that = (PriorityRunnable) o;

            if (priority != that.priority) return false;
            return task != null ? task.equals(that.task) : that.task == null;

        }

        @Override
        public int hashCode() {
            int result = task != null ? task.hashCode() : 0;
            result = 31 * result + priority;
            return result;
        }

        @Override
        public void run() {
            this.task.run();
        }
    }
}
