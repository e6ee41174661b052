/*
 * Supplies background execution: a lazily started HandlerThread whose handler runs posted work in
 * order, a shared pool executor, and serial executors that run their tasks one at a time on that
 * pool.
 */
package app.util3;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程相关
 */
public final class ThreadUtils {
    public static final Executor executor = createExecutor();

    private static Handler workHandler;
    private static HandlerThread workThread;

    /**
     * Double-checked under the class lock, so the first caller creates and starts the single
     * thread and every caller shares its handler.
     */
    public static Handler getHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    workThread = new HandlerThread("SDK_SUB");
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Executor newSerialExecutor() {
        return new SerialExecutor();
    }

    /**
     * Below Honeycomb it borrows AsyncTask's private executor through reflection, falling back to
     * a new pool if that field cannot be read.
     */
    private static Executor createExecutor() {
        Executor executor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        } else {
            try {
                Field field = AsyncTask.class.getDeclaredField("sExecutor");
                field.setAccessible(true);
                executor = (Executor) field.get(null);
            } catch (Exception ex) {
                executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            }
        }

        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            // Raising the maximum first keeps it at or above the core size of 3. With an unbounded
            // queue the pool does not grow past its core threads.
            pool.setMaximumPoolSize(Math.max(3, pool.getMaximumPoolSize()));
            pool.setCorePoolSize(3);
        }

        return (Executor) executor;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * Each task is wrapped so that scheduleNext runs when it ends, even if it throws. Tasks run in
     * submission order, one at a time, possibly on different pool threads; active becomes null
     * when the queue drains, letting the next execute start the chain again.
     */
    private static class SerialExecutor implements Executor {
        final Queue<Runnable> tasks = new LinkedList();
        Runnable active;

        protected synchronized void scheduleNext() {
            if ((this.active = this.tasks.poll()) != null) {
                ThreadUtils.executor.execute(this.active);
            }

        }

        public synchronized void execute(final Runnable runnable) {
            this.tasks.offer(new Runnable() {
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            if (this.active == null) {
                this.scheduleNext();
            }

        }
    }
}
