/*
 * POSTs a GameListParam as JSON to the game list endpoint. The Call's body type is nullable, so
 * callers must check it.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetGameListService {

    @POST("proxy/index/wegameapp_gamesvr/get_game_list")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(
            @Body param: GameListParam): Call<GameListInfo?>

}
