/*
 * Retrofit service for fetching game configuration. It posts a FeedsCommunityInfoParam as JSON and
 * returns the raw Call, so callers choose whether to run it synchronously or asynchronously.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FeedsCommunityInfoProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_game_config_new")
    fun query(@Body param: FeedsCommunityInfoParam): Call<FeedsCommunityInfoRsp>
}
