package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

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
