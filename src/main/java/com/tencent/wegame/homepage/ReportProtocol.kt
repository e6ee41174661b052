/*
 * Retrofit GET to live/report_invalid that sends its whole argument as one string in the query key
 * p.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface ReportProtocol {
    @GET("live/report_invalid")
    fun report(@Query("p") param: String): Call<ReportResult>
}
