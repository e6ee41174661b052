/*
 * Runs the Retrofit call synchronously on the subscribing thread and hands the body to
 * CacheHttp.emit. A null body becomes a RESPONSE_NULL error whose message appends the HTTP code
 * and status text, and any thrown exception is forwarded as onError.
 */
package cache.http

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import retrofit.cache.log.CacheLog
import retrofit2.Call

internal class NetworkEmitter2(
    private val call: Call<Any?>
) : ObservableOnSubscribe<Any?>
{
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any?>)
    {
        CacheLog.debug("RetrofitCacheHttp|HttpLogging", "networkRequest start it:$emitter")

        try
        {
            val response = this.call.execute()

            val result = response.body()

            if (result == null)
            {
                // For example, a 204 with message No Content yields the RESPONSE_NULL message
                // followed by (204,No Content).
                val errorMessage =
                    "${CacheErrorCode.RESPONSE_NULL.message}(${response.code()},${response.message()})"

                emitter.onError(
                    CacheHttp.CacheHttpException(
                        errCode = CacheErrorCode.RESPONSE_NULL.code,
                        errMessage = errorMessage
                    )
                )

                return
            }

            CacheHttp.emit(emitter, result)
        }
        catch (t: Throwable)
        {
            emitter.onError(t)
        }
    }
}
