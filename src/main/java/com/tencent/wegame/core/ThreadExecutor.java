/*
 * Provides lazily created handlers for one background thread named "CoreExecutes.io" and for the
 * main looper, plus helpers that post runnables to each.
 */
package com.tencent.wegame.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadExecutor {

    private static Handler ioHandler;
    private static Handler mainHandler;

    public static Handler getIoHandler() {
        // The first call starts the HandlerThread, and later calls reuse it, so io runnables run
        // one at a time in posting order.
        if (ioHandler == null) {
            HandlerThread handlerThread = new HandlerThread("CoreExecutes.io");
            handlerThread.start();
            ioHandler = new Handler(handlerThread.getLooper());
        }

        return ioHandler;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        getIoHandler().post(runnable);
    }
}
