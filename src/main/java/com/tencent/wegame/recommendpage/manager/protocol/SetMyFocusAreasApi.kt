/*
 * Retrofit endpoint that posts the chosen area entries as JSON and gets back a plain Result.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SetMyFocusAreasApi {
    /**
     * 设置关注
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/set_my_focus_area")
    fun setMyFocusAreas(@Body requestBody: SetMyFocusAreasRequestBody): Call<Result>
}
