/*
 * Retrofit POST to proxy/index/mwg_title_svr/get_my_game_title_list that sends a
 * GamerTitleListParam body and returns a Call for GamerTitleListInfo.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GameTitleListProtocol {

    /**
     * Sets the content type of this call's body to JSON in UTF-8.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/get_my_game_title_list")
    fun query(
        @Body param: GamerTitleListParam
    ): Call<GamerTitleListInfo>
}
