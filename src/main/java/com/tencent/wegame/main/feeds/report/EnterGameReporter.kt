/*
 * Sends a fire-and-forget enter-game report. reportEnterGame builds the call from the PROFILE
 * endpoint client and enqueues it through CacheHttp. The callback's handlers leave both success
 * and failure unhandled.
 */
package com.tencent.wegame.main.feeds.report

import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import retrofit2.Call

object EnterGameReporter {

    fun reportEnterGame(gameId: Int, areaId: Int, type: Int, from: Int) {
        val call = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(EnterGameApi::class.java)
                         .enterGame(EnterGameRequestBody(gameId, areaId, type, from))
        // NetworkOnly is used, with a cache key built from the request and an empty suffix; the
        // reply is never read.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, EnterGameCallback(),
                Result::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    // The report result is not used
    class EnterGameCallback : ResultCallback<Result> {
        override fun onSuccess(call: Call<Result>, response: Result) {

        }

        override fun onFailure(call: Call<Result>, errCode: Int, msg: String, t: Throwable) {

        }
    }

}
