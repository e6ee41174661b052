/*
 * Observable source that serializes a value, stores it under a key and emits true on success, or
 * false when the key or serialized text is empty or anything throws. cacheKeyLabel appears only in
 * the success log message.
 */
package cache.http

import android.text.TextUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import retrofit.cache.log.CacheLog

internal class CacheWriteEmitter(
    private val value: Any, private val key: String, private val cacheKeyLabel: String
) : ObservableOnSubscribe<Boolean>
{
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Boolean>)
    {
        try
        {
            val rspString = CacheHttp.serialize(this.value)

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(rspString))
            {
                CacheHttp.cache.put(this.key, rspString)

                emitter.onNext(true)
                emitter.onComplete()

                Thread.currentThread().let {

                    CacheLog.info("RetrofitCacheHttp|HttpLogging",
                        "writeCache cacheKey:${this.cacheKeyLabel} success, ${it.id}"
                    )
                }
            }
            else
            {
                CacheLog.warn("RetrofitCacheHttp|HttpLogging", "writeCache cacheKey is empty")

                // Failure is reported as a false value rather than an error, so this stream never
                // ends with onError.
                emitter.onNext(false)
            }
        }
        catch (t: Throwable)
        {
            CacheLog.logException(t)

            emitter.onNext(false)
        }

        emitter.onComplete()
    }
}
