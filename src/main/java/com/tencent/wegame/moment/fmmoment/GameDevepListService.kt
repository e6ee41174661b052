/*
 * Fetches developer data with a GET whose only input is the string query parameter p; the reply is
 * DevepData wrapped in DataWrap.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.moment.fmmoment.models.DevepData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface GameDevepListService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("wegame_feeds/get_game_developer_list")
    fun get(@Query("p") p: String): Call<DataWrap<DevepData>>
}
