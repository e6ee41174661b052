/*
 * Provides Observables that resolve a live id to stream URLs through one of two routes, with
 * getLiveStream2 choosing the route by type. The direct route builds a Retrofit client per
 * subscription and lets LiveStreamUrlCallback parse the raw body. The other route sends a
 * LiveStreamParam through CacheHttp with a network-only policy. Each Observable emits at most one
 * result and then completes, or errors, and emits nothing once disposed. Requests start on
 * subscription, not when these functions are called.
 */
package com.tencent.wegame.livestream.protocol

import app.log2.Logger.TaggedLogger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.resource.ResourceConfig
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Retrofit

fun getLiveStream2(logPrefix: String, liveId: Long, altLiveId: Long
        , type: Int): Observable<LiveStreamResult> {
    // The direct route takes altLiveId, while the cached route takes liveId.
    return if (type == 6) {
        //type为6时直接请求直播流服务获取url, 不经过cache: http
        getLiveStreamUrl(logPrefix, altLiveId)
    } else {
        //其余情况经cache: http按liveId获取url
        getLiveStreamById(logPrefix, liveId)
    }
}

fun getLiveStreamUrl(logPrefix: String, liveId: Long) : Observable<LiveStreamResult> {
    return Observable.create<LiveStreamResult> {
        val log = TaggedLogger("live", logPrefix)

        // A configured local server overrides the default; the trailing slash is needed because
        // Retrofit base URLs must end with one.
        val baseurl = if (ResourceConfig.localServer != null) {//for debug
            "${ResourceConfig.localServer}/"
        } else {
            "https://stream-api.example/"
        }
        // No converter is added, so the call yields a raw ResponseBody for the callback to parse.
        val route = Retrofit.Builder().baseUrl(baseurl).build()
        val call = route.create(GetLiveStreamProtocol2::class.java)
                .getList(liveId)
        // Enqueue is asynchronous; emission happens later, from the callback.
        call.enqueue(LiveStreamUrlCallback(log, it))
    }
}


fun getLiveStreamById(logPrefix: String,
                      liveId: Long) : Observable<LiveStreamResult> {
    return Observable.create<LiveStreamResult>(
            { e ->
                val log = TaggedLogger("live", logPrefix)

                val param = LiveStreamParam()
                param.live_id = liveId
                val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                        .create(GetLiveStreamProtocol::class.java)
                        .getLiveStream(param)
                log.debug("getting url with liveId=$liveId")

                // The cache key is derived from the built request.
                CacheHttp.enqueue(apiCall, CachePolicy.NetworkOnly,
                        object : ResultCallback<LiveStreamResult> {
                            override fun onSuccess(call: Call<LiveStreamResult>, result: LiveStreamResult) {
                                e?.takeIf { !it.isDisposed }?.apply {
                                    onNext(result)
                                    onComplete()
                                }
                            }

                            override fun onFailure(call: Call<LiveStreamResult>, code: Int,
                                                   msg: String,
                                                   exception: Throwable) {
                                // The code and message are dropped; only the exception reaches the
                                // subscriber.
                                e?.takeIf { !it.isDisposed }?.apply { onError(exception) }
                            }
                        },
                        LiveStreamResult::class.java,
                        CacheHttp.buildCacheKey(apiCall.request(), ""))
            }
    )
}
