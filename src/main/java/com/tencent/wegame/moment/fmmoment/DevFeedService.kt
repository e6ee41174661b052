/*
 * Retrofit declaration of the developer feed endpoint: postReq sends a DevFeedParam as a JSON body
 * and returns a Call yielding FeedData.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface DevFeedService {

    @POST("mwg_feeds_proxy/universal_get_game_developer_feeds")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(@Body param: DevFeedParam): Call<FeedData>

}
