/*
 * Retrofit endpoint for exposure reports; the JSON payload is sent as the GET query parameter p.
 */
package com.tencent.wegame.moment.fmmoment.report

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface ExposeService {
    @GET("wegame_feeds/report_expose_op")
    fun query(@Query("p") params: String): Call<Any>
}
