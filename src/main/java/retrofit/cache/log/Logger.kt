/*
 * Sink for tagged debug, error, info and warning messages plus exceptions.
 */
package retrofit.cache.log

interface Logger
{
    fun logException(throwable: Throwable)
    fun d(tag: String, content: String)
    fun e(tag: String, content: String)
    fun i(tag: String, content: String)
    fun w(tag: String, content: String)
}
