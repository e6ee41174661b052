/*
 * Declares a Retrofit POST request that sends a SendMsgParam body and parses SendMsgResult. It
 * sets no explicit headers.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface SendMsgProtocol{

    @POST("mwg_live_proxy/send_screen_msgV2")
    fun sendMsg(@Body p: SendMsgParam) : Call<SendMsgResult>

}
