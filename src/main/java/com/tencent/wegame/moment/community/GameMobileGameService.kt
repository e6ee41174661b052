/*
 * Retrofit declaration that posts a GameMobileGameParam as UTF-8 JSON; the returned Call sends
 * nothing until it is executed or enqueued.
 */
package com.tencent.wegame.moment.community

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GameMobileGameService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_store_main/get_mobile_game_info")
    fun postReq(@Body param: GameMobileGameParam): Call<GameMobileGameData>
}
