/*
 * Retrofit interface that posts a GameEliteFeedParam as JSON to the essential-feeds path and
 * returns a Call producing FeedData.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GameEliteFeedService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_feeds_proxy/universal_get_game_essential_feeds")
    fun postReq(@Body param: GameEliteFeedParam): Call<FeedData>
}
