package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.core.ResultWrap
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

@Keep
interface ChatRoomAuthProtocol {
    /**
     * Unlike the attention call, no Cache-Control header is sent here.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/room_auth")
    fun RoomAuth(@Body param: ChatRoomAuthParam): Call<ResultWrap<Data>>
}
