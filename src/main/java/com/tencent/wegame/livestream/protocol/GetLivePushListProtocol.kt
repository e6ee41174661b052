/*
 * Retrofit endpoint that posts an empty parameter object to the push close-list route with a
 * Cache-Control header and returns a LivePushListResult call.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLivePushListProtocol {
    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/get_live_xinge_close_list")
    fun getList(@Body param: GetLivePushListParam): Call<LivePushListResult>
}
