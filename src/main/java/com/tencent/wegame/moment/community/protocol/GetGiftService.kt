/*
 * Retrofit GET endpoint for a game's remaining gifts. game_id and isOpento are sent in the query
 * string, and the reply is parsed as a GetGiftResponse.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface GetGiftService {

    @GET("GiftCommunity/myGiftLeft")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun query(@Query("game_id") gameId: Int, @Query("isOpento") isOpento: Int): Call<GetGiftResponse>
}
