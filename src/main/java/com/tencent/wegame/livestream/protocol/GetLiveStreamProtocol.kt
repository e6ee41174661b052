/*
 * Retrofit endpoint that posts LiveStreamParam to the live stream route with a Cache-Control
 * header and returns a call for LiveStreamResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveStreamProtocol {
    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_live_stream")
    fun getLiveStream(@Body param: LiveStreamParam): Call<LiveStreamResult>
}
