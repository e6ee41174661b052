/*
 * Sends a follow or unfollow request for a match program within a season and reports the outcome
 * through a DataLoader callback. The callback gets the server result code and message, with true
 * as data only when the result is 0. On a network failure it gets the failure code, the message
 * and null.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

fun setMatchProgramFollowState(
    reason: String,
    programId: Long,
    seasonId: Long,
    followAction: Boolean,
    callback: DataLoader.LoadCallback<Boolean>
) {
    val lg = Logger.TaggedLogger("live", reason)
    val req = MatchProgramFollowReq().apply {
        this.programId = programId
        this.seasonId = seasonId
        this.followAction(followAction)
    }
    lg.debug("[reqSetMatchProgramFollowState] req=${CoreContext.getEventDispatcher().toJson(req)}")

    val api: Call<Result> = CoreContext.resolveRoute(
        ApiConfig.Endpoint.PROFILE
    ).create(MatchProgramFollowProtocol::class.java).set(req)

    val key = CacheHttp.toCacheKey(api.request(), "");
    CacheHttp.enqueue(api, CachePolicy.NetworkOnly, object : ResultCallback<Result> {
        override fun onFailure(call: Call<Result>, code: Int, msg: String, t: Throwable) {
            lg.error("[reqSetMatchProgramFollowState] [onFailure] $code($msg)")
            callback.onResult(code, msg, null)
        }

        override fun onSuccess(call: Call<Result>, response: Result) {
            lg.debug("[reqSetMatchProgramFollowState] [onResponse] ${response.result}(${response.errmsg})")
            // A non-zero server result reports false rather than null, so callers can tell a
            // rejected request from a failed call.
            callback.onResult(response.result, response.errmsg, 0 == response.result)
        }
    }, Result::class.java, key)
}
