/*
 * Retrofit service that removes a feed from a game area by GET, with parameters packed into query
 * p.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface FeedHideProtocol {

    @GET("wegame_feeds/remove_gamearea_feeds")
    fun query(@Query("p") param: String): Call<ResponseHideInfo>
}
