/*
 * Retrofit POST that sends a VideoDetailParam as UTF-8 JSON; the returned Call must still be
 * executed or enqueued.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface VideoDetailDateService{

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_feed_item_data")
    fun query(@Body param: VideoDetailParam): Call<VideoDetailResponse>

}
