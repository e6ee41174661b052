/*
 * Runs Retrofit calls through CacheHttp with the NetworkOnly policy and adapts the result to a
 * ResponseCallback. On success the wrapper builds a fake 200 OK HTTP/1.1 okhttp Response that
 * holds only the call's URL, then wraps the data with retrofit2.Response.success. Both outcomes
 * are dropped when DestroyedChecker.isOuterDestroyed returns true for the callback.
 */
package cache.http

import app.lifecycle.DestroyedChecker
import app.cache.strategy.CachePolicy
import retrofit2.Call
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object CallExecutor {
    @JvmField val instance = this

    fun getInstance() = this

    /**
     * enqueue passes its arguments to execute unchanged.
     */
    fun <T> enqueue(call: Call<T>, callback: ResponseCallback<T>) = execute(call, callback)

    fun <T> execute(call: Call<T>, callback: ResponseCallback<T>) {
        CacheHttp.request(call, CachePolicy.NetworkOnly, CallbackWrapper(callback))
    }

    private class CallbackWrapper<T>(private val callback: ResponseCallback<T>) : ResultCallback<T> {

        override fun onSuccess(call: Call<T>, data: T) {
            if (DestroyedChecker.isOuterDestroyed(callback)) {
                return
            }
            val rsp = Response.Builder()
                .code(200)
                .message("OK")
                .protocol(Protocol.HTTP_1_1)
                .request(
                    Request.Builder()
                        .url(call.request().url())
                        .build())
                .build()
            callback.onSuccess(call, retrofit2.Response.success(data, rsp))
        }

        /**
         * The error code and message are discarded, so only the throwable reaches the
         * ResponseCallback.
         */
        override fun onFailure(call: Call<T>, code: Int, msg: String, t: Throwable) {
            if (DestroyedChecker.isOuterDestroyed(callback)) {
                return
            }
            callback.onFailure(call, t)
        }
    }
}
