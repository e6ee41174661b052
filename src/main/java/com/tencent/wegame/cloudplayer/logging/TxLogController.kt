/*
 * Configures the TXLiveBase SDK's console output and log level, and routes its log callbacks into
 * CloudPlayerLogger by numeric level.
 */
package com.tencent.wegame.cloudplayer.logging

import com.tencent.rtmp.ITXLiveBaseListener
import com.tencent.rtmp.TXLiveBase
import com.tencent.wegame.cloudplayer.config.LogLevel

object TxLogController {

    fun setConsoleEnabled(enabled: Boolean) {
        try {
            TXLiveBase.setConsoleEnabled(enabled)
        } catch (t: Throwable) {
            CloudPlayerLogger.logThrowable(t)
        }
    }


    /**
     * Besides setting the level, this installs NativeLogListener, so SDK logs reach
     * CloudPlayerLogger only after it has been called.
     */
    fun setLogLevel(logLevel: LogLevel) {
        TXLiveBase.setLogLevel(toNativeLevel(logLevel))
        TXLiveBase.setListener(NativeLogListener)
    }

    /**
     * Maps VERBOSE through NULL to 0 through 6 in declaration order; null falls back to 3, the
     * same as LOG_LEVEL_WARN.
     */
    private fun toNativeLevel(logLevel: LogLevel?): Int {
        return if (logLevel == null) {
            3
        } else if (logLevel === LogLevel.LOG_LEVEL_VERBOSE) {
            0
        } else if (logLevel === LogLevel.LOG_LEVEL_DEBUG) {
            1
        } else if (logLevel === LogLevel.LOG_LEVEL_INFO) {
            2
        } else if (logLevel === LogLevel.LOG_LEVEL_WARN) {
            3
        } else if (logLevel === LogLevel.LOG_LEVEL_ERROR) {
            4
        } else if (logLevel === LogLevel.LOG_LEVEL_FATAL) {
            5
        } else if (logLevel === LogLevel.LOG_LEVEL_NULL) {
            6
        } else {
            3
        }
    }

    private object NativeLogListener : ITXLiveBaseListener {

        /**
         * Levels 0 to 4 map to verbose, debug, info, warn and error; 5, 6 and other values are
         * ignored, and since only CloudPlayerLogger.debug has a body, only level 1 messages reach
         * Logger.
         */
        override fun OnLog(level: Int, module: String?, log: String?) {
            if (level == 0) {
                CloudPlayerLogger.verbose(module!!, log!!)
            } else if (level == 1) {
                CloudPlayerLogger.debug(module!!, log!!)
            } else if (level == 2) {
                CloudPlayerLogger.info(module!!, log!!)
            } else if (level == 3) {
                CloudPlayerLogger.warn(module!!, log!!)
            } else if (level == 4) {
                CloudPlayerLogger.error(module!!, log!!)
            }
        }
    }

}
