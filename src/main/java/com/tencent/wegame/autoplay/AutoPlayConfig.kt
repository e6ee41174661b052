/*
 * Process-wide autoplay settings: an optional global switch checker and log sink; instance returns
 * the object itself.
 */
package com.tencent.wegame.autoplay

import com.tencent.wegame.autoplay.util.Logger

object AutoPlayConfig {
    val instance: AutoPlayConfig get() = this

    interface AutoPlayChecker {
        val isEnabled: Boolean
    }

    var enabledChecker: AutoPlayChecker? = null

    var loggerFactory: Logger.LogSink? = null
}
