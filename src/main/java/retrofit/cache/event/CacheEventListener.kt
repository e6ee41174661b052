package retrofit.cache.event

interface CacheEventListener
{
    // Cache events; each method carries no arguments.
    fun onCacheHit()

    fun onCacheRead()

    fun onCacheExpired()

    fun onSameResponse()

    fun onNetworkRequest()
}
