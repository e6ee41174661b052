/*
 * Retrofit service that sets the user's like on a feed by GET, with parameters in query p and the
 * reply wrapped as DataWrap of FeedLikeData.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import com.tencent.wegame.core.DataWrap
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface FeedLikeService {
    /**
     * The JSON content-type header is sent even though this GET carries no body.
     */
    @GET("wegame_feeds/set_user_great")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun get(@Query("p") param: String): Call<DataWrap<FeedLikeData>>
}
