/*
 * Retrofit API that posts a JSON request for one page of the recommend-watch list.
 */
package com.tencent.wegame.moment.follow

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetRecommendWatchList {

    /**
     * The body is serialized as UTF-8 JSON.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_recommend_watch/get_recommend_watch_list")
    fun postReq(@Body param: GetRecommendWatchListParam): Call<GetRecommendWatchListResponse>
}
