/*
 * Retrofit interface that posts a FollowFeedParam as JSON to the timeline path and returns a Call
 * producing FollowFeedResponse.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FollowFeedService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_feeds_proxy/universal_get_time_line")
    fun postReq(@Body param: FollowFeedParam): Call<FollowFeedResponse>
}
