/*
 * Retrofit interface for the top check: postReq sends the param as a JSON POST body and returns a
 * Call yielding GameInfo.
 */
package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetGameIsTopProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/is_my_focus_area")
    fun postReq(@Body param: GetGameIsTopParam): Call<GameInfo>
}
