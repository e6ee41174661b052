/*
 * Declares a Retrofit POST that sends a PermissionReq as a JSON body and returns an unexecuted
 * call whose body is read as Result.
 */
package com.tencent.motegame.channel.protocol

import android.support.annotation.Keep
import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface MoteChannelPermissionProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_report_svr/query_merge_stream_stat")
    fun getPermission(@Body t: PermissionReq): Call<Result>
}
