/*
 * Callback-based storage contract that reads and writes raw response bytes with headers by key,
 * reporting either the cached time with the data or an error code.
 */
package retrofit.cache.request

import java.lang.reflect.Type

interface CacheStore
{
    fun writeCache(
        key: String, headers: Map<String, String>, response: ByteArray, type: Type, callback: CacheCallback
    )

    fun readCache(key: String, headers: Map<String, String>, type: Type, callback: CacheCallback)

    interface CacheCallback
    {
        fun onResponse(cachedTime: Long, headers: Map<String, String>, response: ByteArray)

        fun onError(headers: Map<String, String>, errCode: Int, errMessage: String)
    }
}
