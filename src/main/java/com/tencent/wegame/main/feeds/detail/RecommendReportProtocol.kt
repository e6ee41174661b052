/*
 * Retrofit interface that posts RecommendReportParam as a JSON body to the feeds report path. The
 * returned Call does nothing until it is executed or enqueued.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RecommendReportProtocol {

    /**
     * 数据上报
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_report_svr/feeds_report")
    fun report(@Body param: RecommendReportParam): Call<RecommendReportRsp>
}
