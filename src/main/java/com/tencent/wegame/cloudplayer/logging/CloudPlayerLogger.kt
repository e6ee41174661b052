/*
 * Logging facade for the player; only debug forwards to Logger.debug, while the other methods have
 * empty bodies and discard their arguments.
 */
package com.tencent.wegame.cloudplayer.logging

import app.log2.Logger

/**
 * 日志输出接口
 */
internal object CloudPlayerLogger {
    @JvmField
    internal val instance = this

    fun info(tag: String, msg: String) {}

    fun debug(tag: String, msg: String) {
        Logger.debug(tag, msg)
    }

    fun warn(tag: String, msg: String) {}

    fun verbose(tag: String, msg: String) {}

    fun error(tag: String, msg: String) {}

    fun logThrowable(throwable: Throwable) {}
}
