/*
 * Declares the Retrofit POST call that sends an unread-message query body as JSON and returns the
 * unread result.
 */
package com.tencent.wegame.messagebox.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UnReadMsgService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("message_box/query_unread_red")
    fun queryUnread(@Body body: UnReadMsgsBody): Call<UnReadMsgsResult>

}
