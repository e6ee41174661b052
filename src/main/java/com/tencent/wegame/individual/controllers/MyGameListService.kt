/*
 * Retrofit interface that posts a MyGameListParam as JSON to the game-list endpoint and returns an
 * unexecuted Call that yields MyGameListInfo.
 */
package com.tencent.wegame.individual.controllers

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface MyGameListService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_my_game")
    fun query(@Body param: MyGameListParam): Call<MyGameListInfo>
}
