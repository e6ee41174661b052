/*
 * Retrofit declaration of the GET request that returns the user's list of login safety records.
 */
package com.tencent.wegame.login

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface LoginRecordApi {
    @GET("mwg_user_info/get_login_safe_detail_list")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun fetchLoginRecords(): Call<LoginRecordsRsp>
}
