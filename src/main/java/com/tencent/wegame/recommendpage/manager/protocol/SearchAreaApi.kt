/*
 * Retrofit endpoint that posts a keyword search body and returns the matching groups in
 * GetAreaListRsp.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SearchAreaApi {
    /**
     * 搜索
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/search_area_list")
    fun searchAreas(@Body requestBody: SearchAreaListRequestBody): Call<GetAreaListRsp>
}
