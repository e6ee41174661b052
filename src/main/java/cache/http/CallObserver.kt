/*
 * Terminal observer that delivers the outcome of a request to a result callback and then to the
 * configured disk store listener. Each value goes to onSuccess, and each error, converted to a
 * code and message, goes to onFailure. Both paths stop early when DestroyedChecker reports the
 * callback's outer owner as destroyed, so neither the callback nor the store hears about it.
 */
package cache.http

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit.cache.log.CacheLog
import app.cache.strategy.CachePolicy
import app.lifecycle.DestroyedChecker
import retrofit2.Call

class CallObserver(
    private val callback: ResultCallback<Any?>,
    private val call: Call<Any?>,
    private val policy: CachePolicy
) : Observer<Any?>
{
    override fun onSubscribe(d: Disposable)
    {
        CacheLog.debug("RetrofitCacheHttp|HttpLogging", "onSubscribe d:$d")
    }

    override fun onError(t: Throwable)
    {
        CacheLog.debug(
            "RetrofitCacheHttp|HttpLogging",
            "enqueue onError e:$t, isMainThread:${Looper.myLooper() == Looper.getMainLooper()}"
        )

        CacheLog.logException(t)

        if (DestroyedChecker.isOuterDestroyed(this.callback))
        {
            return
        }

        // Code and message are derived once and passed to both receivers, so the callback and the
        // store see the same values.
        val errorCode = CacheHttp.getErrorCode(t)

        val errorMsg = CacheHttp.getErrorMessage(t)

        this.callback.onFailure(
            call = this.call, errCode = errorCode, errMessage = errorMsg, throwable = t
        )

        CacheConfig.instance.diskStore?.onError(
            call = this.call, errCode = errorCode, errMessage = errorMsg, throwable = t
        )
    }

    override fun onComplete()
    {
        CacheLog.debug("RetrofitCacheHttp|HttpLogging", "enqueue onComplete ")
    }

    override fun onNext(t: Any)
    {
        CacheLog.debug(
            "RetrofitCacheHttp|HttpLogging",
            "enqueue onNext t:$t, isMainThread:${Looper.myLooper() == Looper.getMainLooper()}"
        )

        if (DestroyedChecker.isOuterDestroyed(this.callback))
        {
            return
        }

        this.callback.onSuccess(call = this.call, response = t)

        CacheConfig.instance.diskStore
            ?.onNetworkResponse(call = this.call as Call<*>, cachePolicy = this.policy, response = t as Any)
    }
}
