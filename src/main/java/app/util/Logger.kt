/*
 * Global holder for a pluggable log printer and a tag source. Both stay null until callers assign
 * them.
 */
package app.util

object Logger {
    var printer: Printer2? = null
    var tagProvider :TagProvider? = null

    interface TagProvider{
        val tag:String
    }

    interface Printer2 {
        fun i(tag: String, message: String)
        fun d(tag: String, message: String)
        fun e(tag: String, message: String)
        fun w(tag: String, message: String)
    }
}
