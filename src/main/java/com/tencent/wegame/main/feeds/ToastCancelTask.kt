/*
 * TimerTask that cancels the toast and then its own timer, which drops any runs still scheduled on
 * that timer.
 */
package com.tencent.wegame.main.feeds

import android.widget.Toast
import java.util.Timer
import java.util.TimerTask

internal class ToastCancelTask(
    private val toast: Toast,
    private val timer: Timer
) : TimerTask() {

    override fun run() {
        toast.cancel()
        timer.cancel()
    }

}
