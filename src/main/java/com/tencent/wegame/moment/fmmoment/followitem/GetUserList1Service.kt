/*
 * Retrofit interface that posts a GetUserList1Param as a JSON body to the get_user_list1 proxy
 * path. The caller must execute or enqueue the returned Call to send it.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetUserList1Service {
    @POST("proxy/index/mwg_recommend_watch/get_user_list1")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(@Body request: GetUserList1Param): Call<GetUserList1Response>
}
