/*
 * Declares a Retrofit POST request that sends a ReportWatchLiveParam as its JSON body to report
 * watch history. The reply is parsed as ReportWatchLiveResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface ReportWatchLiveProtocol{
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/report_live_watch_history")
    fun report(@Body p : ReportWatchLiveParam) : Call<ReportWatchLiveResult>
}
