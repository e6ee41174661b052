/*
 * Retrofit declaration of the GET request that reports whether the current login is considered
 * unsafe.
 */
package com.tencent.wegame.login

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface LoginSafeInfoApi {
    @GET("mwg_user_info/get_login_safe_info")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun fetchLoginSafeInfo(): Call<LoginSafeInfoRsp>
}
