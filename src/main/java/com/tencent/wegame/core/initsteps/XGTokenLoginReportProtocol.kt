/*
 * Retrofit service that POSTs an XGTokenReportReq as JSON to the login token endpoint and returns
 * its XGTokenReportRsp.
 */
package com.tencent.wegame.core.initsteps

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface XGTokenLoginReportProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("xingeproxy/SetAccountTokenNew")
    fun report(@Body req: XGTokenReportReq): Call<XGTokenReportRsp>
}
