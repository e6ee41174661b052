/*
 * Forwards each log level and exceptions to the configured dataSource, reading it on every call,
 * so a logger set later applies at once and a missing one silences all logging.
 */
package retrofit.cache.log

import cache.http.CacheConfig

object CacheLog
{
    fun debug(
        tag: String, content: String
    )
    {
        CacheConfig.instance.dataSource?.d(tag, content)
    }

    fun error(
        tag: String, content: String
    )
    {
        CacheConfig.instance.dataSource?.e(tag, content)
    }

    fun info(
        tag: String, content: String
    )
    {
        CacheConfig.instance.dataSource?.i(tag, content)
    }

    fun warn(
        tag: String, content: String
    )
    {
        CacheConfig.instance.dataSource?.w(tag, content)
    }

    fun logException(
        throwable: Throwable
    )
    {
        CacheConfig.instance.dataSource?.logException(throwable)
    }
}
