/*
 * Retrofit endpoint that posts a GetAreaListRequestBody as JSON and returns the area groups as
 * GetAreaListRsp.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AreaListApi {
    /**
     * 拉取分区列表
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_all_games_icon_entry")
    fun fetchAreaList(@Body requestBody: GetAreaListRequestBody): Call<GetAreaListRsp>
}
