/*
 * Asks the profile service whether a game is top and reports the answer through a
 * GameInfoCallback. checkGameIsTop builds a GetGameIsTopParam, posts it through
 * GetGameIsTopProtocol and queues the call on CacheHttp with a cache-then-network policy.
 */
package com.tencent.framework_rn.f

import com.tencent.framework_rn.proto.GameInfo
import com.tencent.framework_rn.proto.GetGameIsTopParam
import com.tencent.framework_rn.proto.GetGameIsTopProtocol
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import app.log2.Logger.TaggedLogger as Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class GetGameInfoController {

    private val logger = Logger("GetGameInfoController")

    fun checkGameIsTop(gameId: Long, callback: GameInfoCallback) {
        val serviceExecutor: GetGameIsTopProtocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GetGameIsTopProtocol::class.java)
        val request = GetGameIsTopParam()
        request.area.game_id = gameId;
        // Overrides the Area default type of 1.
        request.area.type = 0;
        val task = serviceExecutor.postReq(request)

        CacheHttp.enqueue(task, CachePolicy.CacheThenNetwork, object: ResultCallback<GameInfo> {

            override fun onSuccess(call: Call<GameInfo>, response: GameInfo) {
                // Only result 0 counts as an answer; any nonzero top then means true, e.g. top 2
                // gives true.
                if (response.result == 0) {
                    callback.onTopStatus(response.top != 0)
                } else {
                    callback.onFail()
                }
            }

            // Transport failures log only the message and reach the caller as the same onFail used
            // for a nonzero result.
            override fun onFailure(call: Call<GameInfo>, code: Int, msg: String, t: Throwable) {
                logger.error(msg)
                callback.onFail()
            }
        }, GameInfo::class.java, CacheHttp.buildCacheKey(task.request(), ""))
    }
}
