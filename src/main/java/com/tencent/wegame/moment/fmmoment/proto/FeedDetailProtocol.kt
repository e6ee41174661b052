/*
 * Retrofit service that POSTs a FeedInfoParam, an item id and a user id, as JSON and reads the
 * reply as FeedData.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FeedDetailProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_feeds_proxy/universal_get_feed_item_data")
    fun query(@Body data: FeedInfoParam): Call<FeedData>
}
