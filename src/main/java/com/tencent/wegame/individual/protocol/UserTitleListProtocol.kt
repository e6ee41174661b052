/*
 * query builds a Call that POSTs UserTitleListParam as JSON to the my-title-list path and decodes
 * UserTitleListInfo.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface UserTitleListProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/get_my_title_list")
    fun query(@Body req : UserTitleListParam): Call<UserTitleListInfo>
}
