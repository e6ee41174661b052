/*
 * Retrofit declaration of the enter-game report: a JSON POST of EnterGameRequestBody whose reply
 * is parsed as a Result.
 */
package com.tencent.wegame.main.feeds.report

import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface EnterGameApi {

    @POST("proxy/index/wegameapp_gamesvr/enter_game")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun enterGame(@Body requestBody: EnterGameRequestBody): Call<Result>
}
