/*
 * Retrofit interface that posts a live id as JSON to look up whether that live stream is currently
 * open.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface CheckLiveOpenProtocol {
    /**
     * 查询直播开播状态
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_live_open_status")
    fun get(@Body param: CheckLiveOpenReq): Call<CheckLiveOpenRsp>
}
