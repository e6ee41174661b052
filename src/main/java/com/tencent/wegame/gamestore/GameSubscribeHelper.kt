/*
 * Sends a game subscription request as a JSON POST and reports the outcome to an optional caller
 * callback. subscribeGame fills a SubscribeRequest. sendSubscribeRequest builds the Retrofit call
 * on the PROFILE route and hands it to CacheHttp. The private SubscribeCallback passes CacheHttp's
 * result on to the caller's callback. A transport failure or a nonzero result ends in onError, and
 * only a result of exactly 0 calls onComplete.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.service.business.GameSubscribeProtocol
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object GameSubscribeHelper {
    private val logger: Logger.TaggedLogger = Logger.TaggedLogger("GameStoreFragment", "GameSubscribeHelper")

    interface SubscribeApi {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("/api/mobile/lua/proxy/index/mwg_game_store_ext/subscribe_game")
        fun subscribe(@Body request: SubscribeRequest): Call<SubscribedGameResp>
    }

    @Keep
    class SubscribedGameResp {
        /**
         * The value starts at -1, so a response whose result is never set counts as a failure in
         * onSuccess.
         */
        var result: Int = -1
        var errmsg: String? = null
    }

    @Keep
    class SubscribeRequest {
        var game_id: String? = null
        var subscrible_type: Int = 0
    }

    @JvmStatic
    fun subscribeGame(gameId: String, subscribeType: Int, callback: GameSubscribeProtocol.SubscribeCallback?) {
        val request = SubscribeRequest()
        request.game_id = gameId
        request.subscrible_type = subscribeType
        sendSubscribeRequest(request, callback)
    }

    private fun sendSubscribeRequest(request: SubscribeRequest, callback: GameSubscribeProtocol.SubscribeCallback?) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SubscribeApi::class.java).subscribe(request)
        // NetworkOnly sends every subscribe to the network, with the cache key built from the
        // call's own request.
        CacheHttp.request(call, CachePolicy.NetworkOnly, SubscribeCallback(callback), SubscribedGameResp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private class SubscribeCallback(callback: GameSubscribeProtocol.SubscribeCallback?) : ResultCallback<SubscribedGameResp> {
        private val callback: GameSubscribeProtocol.SubscribeCallback? = callback

        /**
         * The transport message, not a server errmsg, goes to the caller here.
         */
        override fun onFailure(call: Call<SubscribedGameResp>, code: Int, msg: String, t: Throwable) {
            logger.error("onFailure >> subscribed fail .. code = $code, msg = $msg")
            // Every callback use is null-safe, so a null callback only gets the log line.
            callback?.onError(msg)
        }

        override fun onSuccess(call: Call<SubscribedGameResp>, response: SubscribedGameResp) {
            if (response.result != 0) {
                logger.error("onResponse >> subscribed fail .. result = ${response.result}")
                // Kotlin's toString on a null errmsg gives the text "null", so the caller always
                // receives a non-null string.
                callback?.onError(response.errmsg.toString())
            } else {
                callback?.onComplete()
                logger.info("onResponse >> subscribed success !")
            }
        }
    }
}
