/*
 * Retrofit interface that POSTs a GetFavoriteTotalReq as JSON to the favorite-total path and
 * returns a GetFavoriteTotalRsp call.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface QueryCollectCountProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/feeds_list_svr/get_favorite_total")
    fun query(@Body req: GetFavoriteTotalReq): Call<GetFavoriteTotalRsp>
}
