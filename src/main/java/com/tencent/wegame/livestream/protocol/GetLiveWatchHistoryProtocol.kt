/*
 * Retrofit declaration of the watch-history request: getList POSTs the offset body as JSON and
 * returns a call that yields LiveWatchHistoryResult.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveWatchHistoryProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_live_watch_history")
    fun getList(@Body body: GetLiveWatchHistoryParam): Call<LiveWatchHistoryResult>
}
