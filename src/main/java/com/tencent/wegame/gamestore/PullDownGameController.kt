/*
 * Singleton that fetches the pull-down game entry from the web endpoint and passes it to a
 * GameDataCallback. requestPullDownData first answers from the stored copy of the last valid
 * response when one exists and refresh is false, then still goes to the network. A valid reply
 * replaces that copy, reaches the callback and triggers a trace report with the first entry's game
 * id. Replies that arrive after the context is destroyed are logged and dropped.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import android.text.TextUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.log2.Logger.TaggedLogger
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.lifecycle.DestroyStatus
import retrofit2.Call
import java.util.Properties

object PullDownGameController {
    val LOGGER = TaggedLogger("GameStoreFragment", "GamePullAdsProtocol")

    /**
     * Preference key that GameTabsRedPointHelper reads; only this object can change it.
     */
    var cacheKey = "game_pull_down_controller"
        private set

    /**
     * Only set by a validated reply, so a failed fetch leaves the previous copy in place.
     */
    private var cachedData: PullDownGameDataWrap? = null

    @JvmStatic
    fun requestPullDownData(context: Context, callback: GameDataCallback, refresh: Boolean = false) {
        val cache = cachedData
        if (null != cache && !refresh) {
            callback.onSuccess(cache)
        }
        // Runs even after a cached answer, so the callback can be called twice.
        fetchPullDownData(context, callback)
    }

    private fun fetchPullDownData(context: Context, callback: GameDataCallback) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(PullDownGameDataService::class.java).queryPullDownGameData()
        val resultCallback = object : ResultCallback<PullDownGameDataWrap> {

            override fun onFailure(call: Call<PullDownGameDataWrap>, code: Int, msg: String, t: Throwable) {
                if (context == null || (context as? DestroyStatus)?.alreadyDestroyed() == true) {
                    LOGGER.error(" mContext alreadyDestroyed ")
                    return
                }
                callback.onFailure(code, msg)
            }

            override fun onSuccess(call: Call<PullDownGameDataWrap>, response: PullDownGameDataWrap) {
                if (context == null || (context as? DestroyStatus)?.alreadyDestroyed() == true) {
                    LOGGER.error(" mContext alreadyDestroyed ")
                    return
                }
                val dataList = response.data
                // A reply passes only when code is 0 and data is non-empty; otherwise the callback
                // gets onFailure with code -10001.
                if (dataList == null || response.code != 0 || response.data == null || dataList.isEmpty()) {
                    callback.onFailure(-10001, " data is null !!")
                } else {
                    val data = dataList[0]
                    var gameId: String? = null
                    // The game id comes from the sub-object that matches type 1, 2 or 3. Any other
                    // type, or a missing sub-object, leaves the id null.
                    if (data.type == 1) {
                        gameId = data.type_mobile?.game_id
                    } else if (data.type == 2) {
                        gameId = data.type_pc?.game_id
                    } else if (data.type == 3) {
                        gameId = data.type_activity?.game_id
                    }
                    cachedData = response
                    callback.onSuccess(response)
                    reportTraceEvent(gameId, "04001017", context)
                }
            }
        }
        val request = call.request()
        val requestCacheKey = CacheHttp.buildCacheKey(request, "")
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, resultCallback, PullDownGameDataWrap::class.java, requestCacheKey)
    }


    fun reportTraceEvent(gameId: String?, contentType: String, context: Context) {
        // 上报数据
        val properties = Properties()
        // A null or empty id is left out of the properties instead of being sent as a blank value.
        if (!TextUtils.isEmpty(gameId)) {
            properties.setProperty("gameId", gameId)
        }
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context, contentType, properties)
    }


}
