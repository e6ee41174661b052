/*
 * Retrofit service that sets a feed's top position in a game area by GET, with parameters packed
 * into query string p.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface FeedTopProtocol {

    @GET("wegame_feeds/set_test_game_area_top")
    fun query(@Query("p") param: String): Call<ResponseTopInfo>
}
