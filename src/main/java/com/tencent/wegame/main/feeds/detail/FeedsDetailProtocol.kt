/*
 * Retrofit service for loading one feed's detail. It posts a NewsInfoParam as JSON to the
 * feed-list server and returns a Call producing NewsInfoRsp.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FeedsDetailProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/feeds_list_svr/get_feed_detail")
    fun query(@Body param: NewsInfoParam): Call<NewsInfoRsp>
}
