package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 关注，订阅
 */
@Keep
interface AttentionOptProtocol {
    /**
     * 关注、取消订阅
     */
    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/fmt_sub_live")
    fun set(@Body param: AttentionOptParam): Call<RecommendOptResponse>
}
