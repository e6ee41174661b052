/*
 * Retrofit service that posts a GamerParam as JSON and returns a Call for GamerInfo. Each Call
 * executes only once.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GamerInfoProtocol {

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("user_center/get_user_center_header_info")
    fun query(@Body param: GamerParam): Call<GamerInfo>
}
