/*
 * Sends debug and warning messages to the sink set as AutoPlayConfig's loggerFactory, or to
 * android.util.Log when none is set; the sink is read on each call.
 */
package com.tencent.wegame.autoplay.util

import android.util.Log
import com.tencent.wegame.autoplay.AutoPlayConfig

object Logger {
    /**
     * Returns the object itself.
     */
    val instance: Logger get() = this

    interface LogSink {
        fun d(tag: String, msg: String)

        fun w(tag: String, msg: String)
    }

    fun debug(tag: String, msg: String) {
        val logSink = AutoPlayConfig.instance.loggerFactory
        if (logSink != null) {
            logSink.d(tag, msg)
        } else {
            Log.d(tag, msg)
        }
    }

    fun warn(tag: String, msg: String) {
        val logSink = AutoPlayConfig.instance.loggerFactory
        if (logSink != null) {
            logSink.w(tag, msg)
        } else {
            Log.w(tag, msg)
        }
    }
}
