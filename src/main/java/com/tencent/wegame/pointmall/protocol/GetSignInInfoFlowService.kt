/*
 * Retrofit interface whose query sends the given date as a query parameter on a GET and parses the
 * reply into SignInInfoFlowWrap.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface GetSignInInfoFlowService {

    @GET("wegameapp_lsvr/get_signin_info_flow")
    fun query(@Query("date") date: String): Call<SignInInfoFlowWrap>
}
