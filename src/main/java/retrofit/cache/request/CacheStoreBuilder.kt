/*
 * Factory for a CacheStore whose build result may be null.
 */
package retrofit.cache.request

interface CacheStoreBuilder
{
    fun build(): CacheStore?
}
