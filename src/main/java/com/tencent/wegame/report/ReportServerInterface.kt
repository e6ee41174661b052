/*
 * Declares the Retrofit POST that sends a ReportServerRequest as a JSON body and yields a
 * ReportServerResponse.
 */
package com.tencent.wegame.report

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface ReportServerInterface {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_report_svr/report_business")
    fun uploadReportOptInfo(@Body reportServerRequest: ReportServerRequest): Call<ReportServerResponse>
}
