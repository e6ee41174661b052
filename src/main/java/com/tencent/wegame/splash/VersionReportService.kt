/*
 * Retrofit API for one GET to the download-report endpoint, with version, user id and client type
 * sent as query parameters.
 */
package com.tencent.wegame.splash

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface VersionReportService{
    @GET("tgp_app/report_dowload_tgpapp")
    fun query(@Query("version") version:String, @Query("user_id") userid:String, @Query("client_type") clientType:String):Call<ResponseVersionReport>
}
