/*
 * Holds one Handler on the main looper, created when the class loads. getHandler, getInstance and
 * get all return that same instance.
 */
package com.tencent.wegame.core.update.threadpool;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, shared by the whole app.
 */
public class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static Handler getInstance() {
        return handler;
    }

    public static Handler get() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns. From any
        // other thread it runs later, after the messages already queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
