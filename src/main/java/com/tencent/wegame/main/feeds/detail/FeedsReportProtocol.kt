/*
 * Retrofit service for sending feed statistics. It posts a FeedsReportParam as JSON and returns a
 * Call producing FeedsReportRsp.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FeedsReportProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/feeds_list_svr/set_feed_stat")
    fun report(@Body param: FeedsReportParam): Call<FeedsReportRsp>
}
