/*
 * Retrofit GET endpoint for a game's categories. Its single p value goes in the query string, and
 * the reply is a TabInfo.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface MomentTabService {

    @GET("wegame_feeds/bt_get_game_category")
    fun query(@Query("p") p:String): Call<TabInfo>
}
