/*
 * Requests the news config for a game on behalf of the signed-in user and reports the result to a
 * NewsConfigCallback. The user id is read once at construction and sent with every request
 * alongside the game id. The type argument is never sent; it only comes back to the callback
 * together with a successful response. A null body, a nonzero result, a network failure or an
 * exception while handling the response all end in onError.
 */
package com.tencent.wegame.moment.fminfo.presenter

import android.app.Activity
import app.log2.Logger
import app.service2.ServiceLocator
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.moment.fminfo.proto.GetNewsConfigProtocol
import com.tencent.wegame.moment.fminfo.proto.NewsConfigParam
import com.tencent.wegame.moment.fminfo.proto.NewsConfigResponse
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

class NewsConfigController (context: Activity, val callback: NewsConfigCallback) {
    private val tag = "GameInfoFlowController"
    /**
     * Fixed at construction, so a later change of session does not reach requests made through
     * this instance.
     */
    private var userId: String = ""

    init {
        val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)
        userId = sessionService.userId()
    }

    fun requestNewsConfig(gameId: Long, type: Int) {
        val newsConfig= NewsConfigParam()
        newsConfig.tgpid = userId
        newsConfig.game_id = gameId
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(GetNewsConfigProtocol::class.java)
                .request(newsConfig)


        CallExecutor.instance.execute(call, object : ResponseCallback<NewsConfigResponse> {
            override fun onFailure(call: Call<NewsConfigResponse>, t: Throwable) {
                Logger.debug(tag, t.message)
                callback.onError()
            }

            override fun onSuccess(call: Call<NewsConfigResponse>, response: retrofit2.Response<NewsConfigResponse>) {
                try {
                    val responseBody = response.body()
                    if (responseBody == null) {
                        Logger.debug(tag, "success but null")
                        callback.onError()
                        return
                    }
                    Logger.debug(tag, responseBody.toString())
                    // Success needs a non-null body with result 0; anything else calls onError.
                    if (responseBody.result == 0) {
                        callback.onNewsConfigLoaded(responseBody, type)
                    } else  {
                        Logger.debug(tag, "result is not 0")
                        callback.onError()
                    }
                } catch (e: Exception) {
                    Logger.error(tag,  e.message)
                    callback.onError()
                }
            }
        })
    }
}
