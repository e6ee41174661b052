/*
 * Retrofit interface that POSTs a SearchGameRequest, labelled as JSON, to the game-search endpoint
 * and yields a SearchGameResponse call.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RequestSearchGameService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("app_game_search")
    fun search_game(@Body body: SearchGameRequest): Call<SearchGameResponse>
}
