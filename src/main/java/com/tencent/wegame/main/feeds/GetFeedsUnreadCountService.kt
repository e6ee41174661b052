/*
 * GET request to the unread-count endpoint with a single string query parameter p. It returns a
 * Call that the caller must execute or enqueue.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface GetFeedsUnreadCountService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("wegame_feeds/get_feeds_unread_count")
    fun query(
            @Query("p") p: String
    ): Call<GetFeedsUnreadCountResponse>
}
