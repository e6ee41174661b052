/*
 * Retrofit service that deletes feed items by POSTing a DeleteParam as a JSON body and reads the
 * reply as ResponseDeleteInfo.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface FeedDeleteProtocol {
    /**
     * Marks the request body as UTF-8 JSON.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegame_feeds/bt_del_feed_item_data")
    fun query(@Body param: DeleteParam): Call<ResponseDeleteInfo>
}
