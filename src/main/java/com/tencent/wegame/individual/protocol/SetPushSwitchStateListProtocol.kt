/*
 * set builds a Retrofit Call that POSTs the switch list as JSON and decodes a bare Result; nothing
 * is sent until the Call runs.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SetPushSwitchStateListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_lol_proxy/set_message_notify_switch")
    fun set(@Body req : SetPushSwitchStateListReq) : Call<Result>
}
