/*
 * TimerTask that moves work from the Timer thread to the UI thread. Each run posts a new
 * PerformanceLogRunnable to the TextView, carrying the activity, the target view and the start
 * time used for the elapsed-time part.
 */
package com.tencent.gamelink.activities;

import android.widget.TextView;

import java.util.TimerTask;

class PerformanceLogTask extends TimerTask {

    final BaseVideoActivity activity;
    final TextView view;
    final long startTime;

    PerformanceLogTask(BaseVideoActivity activity, TextView view, long startTime) {
        this.activity = activity;
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        view.post(new PerformanceLogRunnable(this));
    }
}
