/*
 * Declares a Retrofit POST request that sends a SendMWGChatMsgParam body as a chat message. The
 * reply is parsed as SendMWGChatMsgResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SendMWGChatMsgProtocol {

    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/send_chatmsg")
    fun sendMsg(@Body p : SendMWGChatMsgParam) : Call<SendMWGChatMsgResult>
}
