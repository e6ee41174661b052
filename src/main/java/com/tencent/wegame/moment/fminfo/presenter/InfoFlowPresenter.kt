/*
 * Fetches the game info feed from the profile endpoint one page at a time and hands each outcome
 * to its InfoFlowView. It keeps the offset of the next page between calls: a refresh asks from 0,
 * and a load-more asks from the offset the last unfinished response returned. A null body, a
 * nonzero result, a missing field, a network error or an exception while handling the response all
 * end in onLoadFailed.
 */
package com.tencent.wegame.moment.fminfo.presenter

import android.app.Activity
import app.log2.Logger
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.moment.fminfo.proto.GameInfoFlowParam
import com.tencent.wegame.moment.fminfo.proto.GameInfoFlowResponse
import com.tencent.wegame.moment.fminfo.proto.RequestGameInfoFlowProtocol
import retrofit2.Call

class InfoFlowPresenter (context: Activity, val callback: InfoFlowView) {
    private val tag = "InfoFlowController"
    /**
     * Next-page offset, replaced from each response that is not finished. A refresh sends 0
     * without resetting this field, so it changes only when that response arrives.
     */
    private var begin: Int = 0
    /**
     * Page size requested in every call.
     */
    private val count: Int = 8

    fun requestInfoFlow(refresh: Boolean, param: String, gameId: Long) {
        val gameInfoFlowParam = GameInfoFlowParam()

        if (refresh) {
            gameInfoFlowParam.begin = 0
        } else {
            gameInfoFlowParam.begin = begin
        }
        gameInfoFlowParam.gameid = gameId
        gameInfoFlowParam.count = count
        gameInfoFlowParam.param = param

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(RequestGameInfoFlowProtocol::class.java)
                .request(gameInfoFlowParam)

        // The call runs asynchronously, and its outcome reaches the view through the callbacks
        // below.
        CallExecutor.instance.execute(call, object : ResponseCallback<GameInfoFlowResponse> {
            override fun onFailure(call: Call<GameInfoFlowResponse>, t: Throwable) {
                Logger.error(tag, t.message)
                callback.onLoadFailed()
            }

            override fun onSuccess(call: Call<GameInfoFlowResponse>, response: retrofit2.Response<GameInfoFlowResponse>) {
                try {
                    val responseBody = response.body()
                    if (responseBody == null) {
                        Logger.debug(tag, "success but null")
                        callback.onLoadFailed()
                        return
                    }
                    // A null result throws on !! and lands in the catch, which also reports
                    // failure.
                    if (responseBody!!.result!!.toInt() != 0) {
                        Logger.debug(tag, "result is not 0")
                        callback.onLoadFailed()
                        return
                    }

                    Logger.debug(tag, "is_finish is:" + responseBody!!.is_finish)
                    var hasMore = true
                    // is_finish 1 leaves begin as it was; any other value takes next as the new
                    // offset, and a null next throws into the catch.
                    if (responseBody!!.is_finish == 1) {
                        // 是否到数据尽头访问了
                        hasMore = false
                    } else {
                        // 此时还有更多数据
                        begin = responseBody!!.next!!.toInt()
                    }
                    // data may be null. An exception thrown by the view while handling it is also
                    // caught below and reported as a failure.
                    callback.onInfoFlowLoaded(responseBody!!.data, hasMore)
                } catch (e: Exception) {
                    Logger.error(tag,  e.message)
                    callback.onLoadFailed()
                }
            }

        })
    }

}
