/*
 * A Retrofit endpoint that POSTs a GetMobileGameRankParam as JSON and returns a
 * MobileGameResponse. Its path has no leading slash, so it is joined onto the base URL's path.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetMobileGameRankProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_store_main/get_mobile_game_rank")
    fun request(@Body param: GetMobileGameRankParam): Call<MobileGameResponse>
}
