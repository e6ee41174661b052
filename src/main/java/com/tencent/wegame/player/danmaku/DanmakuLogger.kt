/*
 * Forwards the danmaku library's log output to the app logger at the matching level.
 * DanmakuController installs it in initDanmakuContext.
 */
package com.tencent.wegame.player.danmaku

import danmaku.core.DanmakuLog
import app.log2.Logger as AppLog

class DanmakuLogger : DanmakuLog.LogSink {
    /**
     * Logs the message, then prints the throwable as a separate entry.
     */
    override fun error(tag: String, message: String, t: Throwable) {
        AppLog.error(tag, message)
        AppLog.printException(t)
    }

    override fun d(tag: String, message: String) {
        AppLog.debug(tag, message)
    }

    override fun e(tag: String, message: String) {
        AppLog.error(tag, message)
    }

    override fun i(tag: String, message: String) {
        AppLog.info(tag, message)
    }

    override fun v(tag: String, message: String) {
        AppLog.verbose(tag, message)
    }

    override fun w(tag: String, message: String) {
        AppLog.warn(tag, message)
    }


}
