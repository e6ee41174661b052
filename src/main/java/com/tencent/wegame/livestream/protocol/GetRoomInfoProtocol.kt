/*
 * Retrofit declaration that POSTs a ChatRoomInfoParam body and returns the live room's details,
 * parsed as ChatInfoDetail, through a Call.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetRoomInfoProtocol {

    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_live_detail")
    fun getRoomInfo(@Body param: ChatRoomInfoParam): Call<ChatInfoDetail>
}
