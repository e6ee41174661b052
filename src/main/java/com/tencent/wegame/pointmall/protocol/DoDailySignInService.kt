/*
 * Retrofit interface whose query sends a GET to the daily sign-in path and parses the reply into
 * DailySignInWrap.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET

@Keep
interface DoDailySignInService {

    @GET("wegameapp_lsvr/do_daily_signin")
    fun query(): Call<DailySignInWrap>
}
