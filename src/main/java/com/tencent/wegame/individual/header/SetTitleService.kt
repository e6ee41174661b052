/*
 * Retrofit interface posting a SetTitleParam as JSON to the set_title path and returning a Call
 * for SetTitleData.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SetTitleService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/set_title")
    fun postReq(@Body req: SetTitleParam): Call<SetTitleData>
}
