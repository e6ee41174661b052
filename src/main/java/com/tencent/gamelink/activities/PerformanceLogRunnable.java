/*
 * Builds the on-screen stats line on the UI thread. The bit flags from GameLinkProxy decide which
 * parts are added: 1 adds elapsed time, 2 FPS, 4 bit rate and 8 ping. The result is stored in the
 * activity's performanceLog, shown in the task's TextView and saved through saveNetStatusLog.
 */
package com.tencent.gamelink.activities;

import android.view.View;

import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

class PerformanceLogRunnable implements Runnable {
    final PerformanceLogTask task;

    PerformanceLogRunnable(PerformanceLogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        int flag = GameLinkProxy.getInstance().getShowPerformanceInfoFlag();
        // Reset on every run, so parts are never added twice. With flag 0 the string stays empty
        // and the view is left untouched.
        task.activity.performanceLog = "";
        if ((flag & 1) > 0) {
            long curTime = new Date().getTime();
            // Time is measured from the startTime the task was created with, not from the previous
            // tick.
            long cost = curTime - task.startTime;
            task.activity.performanceLog = "T:" + task.activity.getCostTime(cost);
        }
        if ((flag & 2) > 0) {
            task.activity.performanceLog = task.activity.performanceLog + "  FPS:" + (int)task.activity.mVideoView.getFramRate();
        }
        if ((flag & 4) > 0) {
            // The raw speed is divided by 1024 and labeled KB/s. At 1024 or more it is divided
            // again with one decimal place, so 2560 becomes "2.5MB/s".
            long speed = task.activity.mVideoView.getTcpSpeed() / 1024;
            String result = speed + "KB/s";
            if (speed >= 1024) {
                DecimalFormat fmt = new DecimalFormat("0.0");
                result = fmt.format((double)speed / 1024) + "MB/s";
            }
            task.activity.performanceLog = task.activity.performanceLog + "  BitRate:" + result;
        }
        if ((flag & 8) > 0) {
            long rtt = task.activity.mVideoView.getNetworkRtt();
            // Locale.US keeps the digits in ASCII whatever the device locale is.
            task.activity.performanceLog = task.activity.performanceLog + String.format(Locale.US, "  Ping: %d ms", rtt);
        }

        // Shows and saves only when at least one flag bit produced text.
        if (task.activity.performanceLog.length() > 0) {
            task.view.setVisibility(View.VISIBLE);
            task.view.setText(task.activity.performanceLog);
            task.activity.saveNetStatusLog(task.activity.performanceLog);
        }
    }
}
