package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

/**
 * Posts CheckLiveOpenReq as the JSON request body.
 */
@Keep
interface CheckLiveOpenProtocol {
    /**
     * 查询直播开播状态
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_live_open_status")
    fun get(@Body param: CheckLiveOpenReq): Call<CheckLiveOpenRsp>
}
