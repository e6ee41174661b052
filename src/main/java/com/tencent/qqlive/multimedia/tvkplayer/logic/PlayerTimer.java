package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

/**
 * A repeating task on its own thread: start gives the thread a name, schedule runs the task after
 * a delay and then every period (ms) until stop.
 */
public class PlayerTimer {

    private HandlerThread thread;
    private Handler handler;
    private volatile boolean stopped;

    /** 0 once the thread runs, -1 if it could not be started (or the timer was started before). */
    public synchronized int start(String name) {
        if (thread != null || stopped) {
            return -1;
        }
        try {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            return 0;
        } catch (Throwable t) {
            TVKLog.e("PlayerTimer", "start failed: " + t);
            thread = null;
            return -1;
        }
    }

    /** Runs task after delay ms and then every period ms; a period of 0 or less runs it once. */
    public synchronized void schedule(long delay, final long period, final Runnable task) {
        if (handler == null || stopped) {
            return;
        }
        final Handler h = handler;
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                task.run();
                if (period > 0 && !stopped) {
                    h.postDelayed(this, period);
                }
            }
        }, Math.max(0, delay));
    }

    public synchronized void stop() {
        stopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }
}
