/*
 * A Retrofit GET call that checks follow state, sending the request in query parameter p and
 * returning QueryFollowStateRsp.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call
import retrofit2.http.Headers

@Keep
interface QueryFollowStateProtocol {
    //查询是否已经关注主播
    @GET("live/get_third_user_info")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun query(@Query("p") body: String): Call<QueryFollowStateRsp>
}
