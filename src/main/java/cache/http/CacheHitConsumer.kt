/*
 * Notifies the configured interceptor of a cache hit, but only for holder responses marked as read
 * from cache.
 */
package cache.http

import io.reactivex.functions.Consumer

internal object CacheHitConsumer :
    Consumer<Any?>
{
    override fun accept(response: Any?)
    {
        if (response !is ResponseHolder || !response.isFromCache)
        {
            return
        }

        CacheConfig.instance.interceptor?.onCacheHit()
    }
}
