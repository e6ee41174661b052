/*
 * Declares a Retrofit GET to wegame_feeds/inform_op that sends query parameter p and returns an
 * ExposeResponse wrapped in DataWrap.
 */
package com.tencent.wegame.homepage

import com.tencent.wegame.core.DataWrap
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ExposeApi {
    @GET("wegame_feeds/inform_op")
    fun informExpose(@Query("p") param: String): Call<DataWrap<ExposeResponse>>
}
