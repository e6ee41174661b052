/*
 * Posts a report to the enter_game endpoint of the profile service. reportGame sends
 * ReportGameParam as a JSON body through ReportGameProtocol on a network-only policy. The outcome
 * is only logged and never returned to the caller.
 */
package com.tencent.module_download

import android.support.annotation.Keep
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

object ReportGameHelper {

    private val logger = Logger.TaggedLogger("APKDownloadItem", "ReportGameHelper")

    @JvmStatic
    fun reportGame(reportGameParam: ReportGameParam) {
        val task = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(ReportGameProtocol::class.java)
            .request(reportGameParam)

        // Success and failure are both logged at error level, with the result code or the
        // transport code and message.
        CacheHttp.enqueue(task, CachePolicy.NetworkOnly, object : ResultCallback<ReportGameResponse> {
            override fun onSuccess(call: Call<ReportGameResponse>, response: ReportGameResponse) {
                if (response.result == 0) {
                    logger.error("onResponse >> entergame success !")
                } else {
                    logger.error("onResponse >> entergame fail .. result = ${response.result}")
                }
            }

            override fun onFailure(call: Call<ReportGameResponse>, code: Int, msg: String, t: Throwable) {
                logger.error("onFailure >> entergame fail .. code = $code, msg = $msg")
            }
        }, ReportGameResponse::class.java, CacheHttp.buildCacheKey(task.request(), ""))
    }

    @Keep
    interface ReportGameProtocol{
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("proxy/index/wegameapp_gamesvr/enter_game")
        fun request(@Body params: ReportGameParam): Call<ReportGameResponse>
    }

    @Keep
    class ReportGameParam{
        /**
         * Filled by the caller; DownloadItem overwrites from, area_id and type before launching an
         * app.
         */
        var game_id = 0
        var area_id = 0
        var from = 0
        var type = 0
    }

    @Keep
    class ReportGameResponse{
        /**
         * Starts at -1, so onSuccess logs success only when the response sets result to 0.
         */
        var result = -1
        var errmsg = ""
    }
}
