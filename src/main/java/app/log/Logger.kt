/*
 * Sends each tagged message at one of four levels to the printer from LogManager, and does nothing
 * when getPrinter() returns null.
 */
package app.log

import app.LogManager

object Logger {

    fun debug(tag: String, msg: String) {
        LogManager.instance.getPrinter()?.d(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        LogManager.instance.getPrinter()?.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        LogManager.instance.getPrinter()?.e(tag, msg)
    }

    fun info(tag: String, msg: String) {
        LogManager.instance.getPrinter()?.i(tag, msg)
    }



}
