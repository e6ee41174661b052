/*
 * Retrofit GET declaration with no parameters; the response is parsed into DAUReportRsp.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

@Keep
interface DAUReportProtocol {
    @GET("tlogproxy/dau_report")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun report(): Call<DAUReportRsp>
}
