/*
 * Retrofit interface whose query fetches the user's sign-in info with a GET and parses the reply
 * into DailySignInWrap.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET

@Keep
interface GetSignInInfoService {

    @GET("wegameapp_lsvr/get_user_signin_info")
    fun query(): Call<DailySignInWrap>
}
