/*
 * Serializes each result that asks to be cached, keeps the text on the result and stores it under
 * the key. Every failure is logged and swallowed, so a cache write never errors the stream.
 */
package cache.http

import android.text.TextUtils
import io.reactivex.functions.Consumer
import retrofit.cache.log.CacheLog
import retrofit2.Call

internal class CacheWriteConsumer(
    private val cacheKey: String,
    private val call: Call<Any?>
) : Consumer<Any?>
{
    @Throws(Exception::class)
    override fun accept(response: Any?)
    {
        try
        {
            if (response !is Result || !response.isWriteCache())
            {
                return
            }

            response.rspString = response.let {

                CacheHttp.serialize(it)
            }

            // An empty key or empty serialized text skips the store, yet rspString has already
            // been overwritten above.
            if (!TextUtils.isEmpty(this.cacheKey) && !TextUtils.isEmpty(response.rspString))
            {
                CacheLog.debug(
                    "RetrofitCacheHttp|HttpLogging", "networkRequest save cache for ${this.call.request().url()}"
                )

                response.rspString.let {

                    CacheHttp.cache.put(this.cacheKey, it)
                }
            }
        }
        catch (t: Throwable)
        {
            CacheLog.logException(t)
        }
    }
}
