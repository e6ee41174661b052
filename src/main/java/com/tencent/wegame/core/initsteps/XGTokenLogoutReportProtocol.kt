/*
 * Retrofit service that POSTs the same XGTokenReportReq as JSON to the logout token endpoint,
 * returning an XGTokenReportRsp.
 */
package com.tencent.wegame.core.initsteps

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface XGTokenLogoutReportProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("xingeproxy/LogoutAccountTokenNew")
    fun report(@Body req: XGTokenReportReq): Call<XGTokenReportRsp>
}
