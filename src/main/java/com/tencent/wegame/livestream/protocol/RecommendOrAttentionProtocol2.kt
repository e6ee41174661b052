/*
 * Declares a Retrofit POST request for the recommended and followed list. It takes no arguments
 * and parses the reply straight into RecommendOrAttentionResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RecommendOrAttentionProtocol2{
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/fmt_get_reco_follow_list_v2")
    fun get() : Call<RecommendOrAttentionResult>
}
