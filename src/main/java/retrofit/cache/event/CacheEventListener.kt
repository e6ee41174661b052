/*
 * Event hooks for cache statistics; every method except onNetworkRequest has an empty default, so
 * implementers must supply only that one.
 */
package retrofit.cache.event

interface CacheEventListener
{
    fun onCacheHit() {}

    fun onCacheRead() {}

    fun onCacheExpired() {}

    fun onSameResponse() {}

    fun onNetworkRequest()

    // Events the cache-hint reporter (com.tencent.wegame.http.CacheHintReporter) listens for.
    fun onCacheHintInCacheThenNetwork() {}

    fun onCacheHintInFirstCache() {}

    fun onSimpleCacheHintInCacheThenNetwork() {}

    fun onCacheThenNetwork() {}
}
