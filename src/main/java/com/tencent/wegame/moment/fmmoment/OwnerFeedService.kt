/*
 * Retrofit interface that posts an OwnerFeedParam as a JSON body to the user_center sent-feeds
 * path and returns a Call of FeedData.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface OwnerFeedService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("user_center/universal_get_sended_feeds")
    fun postReq(@Body param: OwnerFeedParam): Call<FeedData>
}
