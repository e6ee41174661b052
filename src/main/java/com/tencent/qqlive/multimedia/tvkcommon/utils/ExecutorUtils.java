/*
 * Shares one cached thread pool, a lazily made two-thread scheduled pool and a lazily made
 * main-thread Handler across the SDK, and wraps message sending so that a null handler gives false
 * instead of throwing. Many methods are aliases that forward to one implementation, so changing
 * that implementation changes them all.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread pools of the video SDK and helpers that post work or messages to a handler or the main
 * thread.
 */
public class ExecutorUtils {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so tasks never wait in a queue,
     * but the number of threads has no cap.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The same object as executor, not a second pool.
     */
    public static final ExecutorService threadPool = executor;

    private static ScheduledExecutorService scheduledExecutor;

    private static Handler mainHandler;

    public static ExecutorService getInstance() {
        return executor;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newScheduledThreadPool(2);
        }
        return scheduledExecutor;
    }

    /**
     * Lazy and synchronized, so only one Handler is ever made even if two threads ask at the same
     * time.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postToMainThread(Runnable task) {
        mainHandler().post(task);
    }

    public static void post(Runnable task) {
        postToMainThread(task);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs before this returns; from any other thread it runs
        // later, after the messages already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postToMainThread(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static boolean sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        return sendMessageDelayed(handler, what, arg1, arg2, obj, 0);
    }

    public static boolean sendMessageDelayed(Handler handler, int what, int arg1, int arg2, Object obj, long delayMs) {
        if (handler == null) {
            return false;
        }
        // Message.obtain takes a message from the shared pool with its target set to handler; a
        // delay of 0 queues it behind messages that are already due.
        Message msg = Message.obtain(handler, what, arg1, arg2, obj);
        return handler.sendMessageDelayed(msg, delayMs);
    }

    public static boolean postMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        return sendMessage(handler, what, arg1, arg2, obj);
    }

    public static boolean postMessageDelayed(Handler handler, int what, int arg1, int arg2, Object obj, long delayMs) {
        return sendMessageDelayed(handler, what, arg1, arg2, obj, delayMs);
    }
}
