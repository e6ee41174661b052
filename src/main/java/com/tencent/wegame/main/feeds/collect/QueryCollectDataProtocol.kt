/*
 * Retrofit endpoint that posts a CheckFavoriteStatusReq as UTF-8 JSON to check_favorite_status and
 * returns a call yielding per-feed favorite states.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface QueryCollectDataProtocol {
    @Headers(value = ["Content-Type: application/json; charset=utf-8"])
    @POST("proxy/index/feeds_list_svr/check_favorite_status")
    fun queryCollect(@Body req: CheckFavoriteStatusReq): Call<CheckFavoriteStatusRsp>
}
