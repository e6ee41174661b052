/*
 * query POSTs a SetTitleParam as JSON to the set_title path and returns a Call that decodes
 * SetTitleInfo; it is sent only when run.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SetTitleProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/set_title")
    fun query(@Body req : SetTitleParam): Call<SetTitleInfo>
}
