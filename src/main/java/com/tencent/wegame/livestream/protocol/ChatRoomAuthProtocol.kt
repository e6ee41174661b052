/*
 * Retrofit interface that posts a chat room authorization request as JSON and returns its result
 * wrapped in ResultWrap.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.core.ResultWrap
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface ChatRoomAuthProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/room_auth")
    fun RoomAuth(@Body param: ChatRoomAuthParam): Call<ResultWrap<Data>>
}
