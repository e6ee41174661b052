/*
 * Retrofit declaration that POSTs a game id as JSON and returns the match season list for that
 * game.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetMatchSeasonListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_match_proxy/get_match_info")
    fun get(@Body param: GetMatchSeasonListReq): Call<GetMatchSeasonListRsp>
}
