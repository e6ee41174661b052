/*
 * A Kotlin extension that lets a Retrofit Call go through CacheHttp.request with a cache policy
 * instead of enqueue.
 */
package ext.cache.http

import app.cache.strategy.CachePolicy
import cache.http.CacheHttp
import cache.http.ResultCallback
import retrofit2.Call

/** Sends the call through the cache layer with the given policy; results reach the callback. */
fun <T> Call<T>.enqueueWithCache(policy: CachePolicy, callback: ResultCallback<T>) {
    CacheHttp.request(this, policy, callback)
}
