/*
 * TimerTask that shows the given toast each time it runs.
 */
package com.tencent.wegame.main.feeds

import android.widget.Toast
import java.util.TimerTask

internal class ToastShowTask(private val toast: Toast) : TimerTask() {

    override fun run() {
        toast.show()
    }

}
