/*
 * Retrofit service that posts a GamerCharacterParam as JSON and returns a Call yielding
 * GamerCharacterInfo. Each Call runs only once, so clone it to retry.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GamerCharacterProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_role_card_list")
    fun query(@Body param: GamerCharacterParam): Call<GamerCharacterInfo>

}
