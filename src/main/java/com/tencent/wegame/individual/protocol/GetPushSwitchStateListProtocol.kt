/*
 * Retrofit endpoint: get builds a Call that POSTs the request as JSON and decodes
 * GetPushSwitchStateListRsp, and nothing is sent until that Call is executed or enqueued.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetPushSwitchStateListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_lol_proxy/get_message_notify_setting")
    fun get(@Body req : GetPushSwitchStateListReq) : Call<GetPushSwitchStateListRsp>
}
