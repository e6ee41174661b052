/*
 * Retrofit service that posts a GamerManagerParam as JSON and returns a Call for GamerManagerInfo.
 * Each Call executes only once.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GamerManagerProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_role_mgr_list")
    fun query(@Body params: GamerManagerParam): Call<GamerManagerInfo>

}
