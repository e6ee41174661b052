/*
 * Retrofit endpoint that posts a GameConfigParam to the game-config path and returns a Call for
 * the game's GameInfo. The request goes out only when the Call is executed or enqueued.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import com.tencent.wegame.moment.models.GameInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetGameConfigService {

    /**
     * Marks the request body as UTF-8 JSON.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_game_config_new")
    fun postReq(@Body param: GameConfigParam): Call<GameInfo>
}
