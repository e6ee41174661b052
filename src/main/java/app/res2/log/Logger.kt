/*
 * Logging object whose calls all forward to the configured log interface, each through a safe
 * call.
 */
package app.res2.log

import app.priveza.config.ConfigHolder

/**
 * Download library log: every line goes to the PriveZaConfig.dLogInterface set by PriveZa.init;
 * nothing is logged before init.
 */
object Logger {

    fun info(tag: String, msg: String) {
        // A null config or a null interface stops the safe-call chain, so the line is dropped
        // without error.
        ConfigHolder.config?.dLogInterface?.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        ConfigHolder.config?.dLogInterface?.d(tag, msg)
    }

    fun error(throwable: Throwable) {
        ConfigHolder.config?.dLogInterface?.logException(throwable)
    }

    /**
     * The log-prefixed names are aliases that delegate to the plain methods.
     */
    fun logDebug(tag: String, msg: String) = debug(tag, msg)

    fun logInfo(tag: String, msg: String) = info(tag, msg)

    fun logWarning(tag: String, msg: String) {
        // Warnings are written through the interface's e method.
        ConfigHolder.config?.dLogInterface?.e(tag, msg)
    }

    fun logError(throwable: Throwable) = error(throwable)
}
