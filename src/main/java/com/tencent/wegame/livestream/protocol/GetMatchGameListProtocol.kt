/*
 * Retrofit declaration of a body-less JSON POST that fetches the match game tabs as
 * GetMatchGameListRsp.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetMatchGameListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_match_proxy/get_match_tab_list")
    fun get(): Call<GetMatchGameListRsp>
}
