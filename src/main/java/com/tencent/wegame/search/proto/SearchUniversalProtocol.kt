/*
 * Retrofit service posting SearchUniversalParam to mwg_live_proxy/universal_search_cfeeds,
 * returning a Call of SearchUniversalResponse with the mixed result groups.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SearchUniversalProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/universal_search_cfeeds")
    fun search(@Body param: SearchUniversalParam): Call<SearchUniversalResponse>
}
