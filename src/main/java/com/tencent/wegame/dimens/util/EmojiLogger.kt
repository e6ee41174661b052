/*
 * Forwards tagged info, debug and error messages straight to the app Logger without changing them.
 */
package com.tencent.wegame.dimens.util

import app.log2.Logger

object EmojiLogger {

    fun  info(tag: String, msg: String) {
        Logger.info(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Logger.debug(tag, msg)
    }

    fun  error(tag: String, msg: String) {
        Logger.error(tag, msg)
    }
}
