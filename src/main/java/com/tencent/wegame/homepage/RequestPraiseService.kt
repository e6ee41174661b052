/*
 * Retrofit interface with two POST calls, each sending a PraiseParam as a UTF-8 JSON body and
 * returning a Call that yields a PraiseResponse.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RequestPraiseService{

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/set_user_great")
    fun praise(@Body param: PraiseParam): Call<PraiseResponse>


    /**
     * Takes the same body and reply types as praise; only the endpoint path differs.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/set_user_trend")
    fun trend(@Body param: PraiseParam): Call<PraiseResponse>

}
