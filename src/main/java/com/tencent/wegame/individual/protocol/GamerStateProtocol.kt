/*
 * Retrofit service that posts a GamerStateParam as JSON and returns a Call for GamerStateInfo.
 * Each Call executes only once.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GamerStateProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/set_role_card_list")
    fun query(@Body param: GamerStateParam): Call<GamerStateInfo>

}
