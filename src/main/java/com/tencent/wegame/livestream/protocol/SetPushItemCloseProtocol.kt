/*
 * Declares the Retrofit call that posts a SetPushItemCloseParam as the request body and parses the
 * reply into SetPushItemCloseResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SetPushItemCloseProtocol {
    @Headers("Cache-Control: noCache ;Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/set_live_xinge_close_item")
    fun closePush(@Body param: SetPushItemCloseParam): Call<SetPushItemCloseResult>
}
