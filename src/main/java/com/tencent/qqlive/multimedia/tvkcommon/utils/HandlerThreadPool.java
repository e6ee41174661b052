/*
 * Every obtain call starts a new HandlerThread and nothing is reused; the singleton holds no
 * state. The caller owns the thread until it hands it, with its Handler, to recycle or an alias.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hands out started HandlerThreads by name and quits them when their owner gives them back.
 */
public class HandlerThreadPool {

    private static final HandlerThreadPool INSTANCE = new HandlerThreadPool();

    public static HandlerThreadPool getInstance() {
        return INSTANCE;
    }

    public HandlerThread obtain(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public HandlerThread obtainThread(String name) {
        return obtain(name);
    }

    public HandlerThread obtainHandlerThread(String name) {
        return obtain(name);
    }

    /**
     * Drops the handler's pending messages and stops the thread.
     */
    public void recycle(HandlerThread thread, Handler handler) {
        if (handler != null) {
            // A null token removes every callback and message of this handler, so nothing queued
            // on it runs afterwards.
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            // quit drops what is still in the looper's queue, including messages of other handlers
            // on this thread, and does not wait for the thread to end.
            thread.quit();
        }
    }

    public void recycleThread(HandlerThread thread, Handler handler) {
        recycle(thread, handler);
    }

    public void release(HandlerThread thread, Handler handler) {
        recycle(thread, handler);
    }

    public void releaseThread(HandlerThread thread, Handler handler) {
        recycle(thread, handler);
    }
}
