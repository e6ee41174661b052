/*
 * Retrofit interface that posts a GameInfoFlowParam as UTF-8 JSON and returns a Call for one
 * GameInfoFlowResponse page.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RequestGameInfoFlowProtocol {
    @POST("wegameapp_lsvr/get_game_infoflow")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun request(@Body body: GameInfoFlowParam): Call<GameInfoFlowResponse>
}
