/*
 * Retrofit POST declaration that sends an UniversalLoginReportReq as a JSON body and parses an
 * UniversalLoginReportRsp.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface UniversalLoginReportProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_user_info/universal_login_report")
    fun report(@Body req: UniversalLoginReportReq): Call<UniversalLoginReportRsp>
}
