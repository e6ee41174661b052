/*
 * Reports a cache read to the configured interceptor, but only when the emitted value is a holder
 * flagged as coming from cache.
 */
package cache.http

import io.reactivex.functions.Consumer

internal object CacheFinishConsumer :
    Consumer<Any?>
{
    override fun accept(response: Any?)
    {
        if (response !is ResponseHolder || !response.isFromCache)
        {
            return
        }

        CacheConfig.instance.interceptor?.onCacheRead()
    }
}
