/*
 * Retrofit endpoint that posts a GetMyFocusAreaRequestBody as JSON and returns the focused area
 * entries.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface MyFocusAreaApi {
    /**
     * 拉取我的关注
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_my_focus_area")
    fun fetchMyFocusAreas(@Body bodyRequest: GetMyFocusAreaRequestBody): Call<GetMyFocusAreaRsp>
}
