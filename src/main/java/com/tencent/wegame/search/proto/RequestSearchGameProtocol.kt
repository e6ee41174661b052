package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述：请求搜索游戏
 */
@Keep
interface RequestSearchGameProtocol {

    /**
     * 搜索接口
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("app_game_search")
    fun search(@Body param: SearchGamePramas): Call<SearchGameResponse>

}
