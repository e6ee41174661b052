/*
 * Retrofit declaration for posting an ActivityDestroyReportReq as a JSON body;
 * ActivityDestroyReporter parses the answer as ActivityDestroyRsp.
 */
package com.tencent.wegame.core.report

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ActivityDestroyProtocol {

    @POST("report/performance/app/report_activity_ondestroy")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun reportActivityDestroy(@Body req: ActivityDestroyReportReq): Call<ActivityDestroyRsp>
}
