/*
 * Declares a Retrofit GET request for the recommended and followed live list. Its one string
 * argument is sent as query parameter p, and the reply is parsed as RecommendOrAttentionResponse.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface RecommendOrAttentionProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("wegameapp_live_svr/get_reco_follow_list")
    operator fun get(@Query("p") p: String): Call<RecommendOrAttentionResponse>
}
