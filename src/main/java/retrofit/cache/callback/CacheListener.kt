/*
 * Listener told of network responses, cache write outcomes and errors for a call; the error
 * callback accepts a null call.
 */
package retrofit.cache.callback

import app.cache.strategy.CachePolicy
import retrofit2.Call

interface CacheListener
{
    fun onNetworkResponse(
        call: Call<*>, cachePolicy: CachePolicy, response: Any
    )

    fun onCacheWrite(
        call: Call<*>, cachePolicy: CachePolicy, cacheSaveSuccess: Boolean
    )

    fun onError(
        call: Call<*>?, errCode: Int, errMessage: String, throwable: Throwable
    )
}
