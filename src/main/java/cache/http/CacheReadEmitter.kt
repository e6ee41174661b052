/*
 * Builds an observable source that looks up a cached response string by key, parses it into the
 * target type, emits it once and completes. An empty key or a missing entry ends the stream with a
 * NO_CACHE error instead, so downstream logic sees a cache miss through the normal error path.
 * Parsed holders are flagged as coming from cache, which is the flag the hit and read consumers
 * check before reporting.
 */
package cache.http

import android.text.TextUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.lang.reflect.Type
import retrofit.cache.log.CacheLog

/**
 * keepRspString decides whether the raw cached text stays on the holder, where
 * SameResponsePredicate can later compare it with a fresh response.
 */
internal class CacheReadEmitter(
    private val cacheKey: String, private val type: Type, private val keepRspString: Boolean
) : ObservableOnSubscribe<Any?>
{
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any?>)
    {
        CacheLog.debug("RetrofitCacheHttp|HttpLogging", "readCache cacheKey:$cacheKey")

        // An empty key skips the lookup entirely and fails exactly as a cache miss does.
        if (!TextUtils.isEmpty(cacheKey))
        {
            val cacheRspStr = CacheHttp.cache.get(this.cacheKey, String::class.java)

            if (!TextUtils.isEmpty(cacheRspStr))
            {
                val response = cacheRspStr.let {
                    CacheHttp.parseResponse(
                        cacheRspStr = cacheRspStr, type = this.type, cachedTime = null
                    )
                }

                // A parsed result that is not a holder is emitted unchanged and unflagged, so the
                // hit and read consumers ignore it.
                if (response is ResponseHolder)
                {
                    if (keepRspString)
                    {
                        response.rspString = cacheRspStr
                    }
                    response.isFromCache = true
                }

                emitter.onNext(response)

                CacheLog.info("RetrofitCacheHttp|HttpLogging",
                    "readCache find, type:${type.toString()}, it:${emitter.hashCode()}" + ",cacheRspStr:${cacheRspStr}"
                )

                emitter.onComplete()
            }
            else
            {
                CacheLog.info("RetrofitCacheHttp|HttpLogging", "readCache Not find the cache, type:${type.toString()}")

                emitter.onError(
                    CacheHttp.CacheHttpException(
                        errCode = CacheErrorCode.NO_CACHE.code,
                        errMessage = CacheErrorCode.NO_CACHE.message
                    )
                )
            }
        }
        else
        {
            emitter.onError(
                CacheHttp.CacheHttpException(
                    errCode = CacheErrorCode.NO_CACHE.code,
                    errMessage = CacheErrorCode.NO_CACHE.message
                )
            )
        }
    }
}
