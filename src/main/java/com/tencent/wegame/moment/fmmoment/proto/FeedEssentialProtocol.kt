/*
 * Retrofit service that marks a game-area feed as essential by GET, with all parameters packed
 * into the single query string p.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 精华帖
 */
@Keep
interface FeedEssentialProtocol {
    @GET("wegame_feeds/set_game_area_feeds_essential")
    fun query(@Query("p") param: String): Call<ResponseEssentInfo>
}
