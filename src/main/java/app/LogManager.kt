/*
 * getPrinter reads app.util.Logger's printer on every call, so later changes show at once.
 */
package app

import app.util.Logger as LogConfig

/**
 * Hands app.log.Logger the printer set on app.util.Logger; null until one is set.
 */
class LogManager private constructor() {

    fun getPrinter(): LogConfig.Printer2? = LogConfig.printer

    companion object {
        val instance = LogManager()
    }
}
