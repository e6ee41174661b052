/*
 * query builds a Retrofit Call that POSTs TitleTabsParam as JSON to the game-tab-list path and
 * decodes TitleTabsInfo.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface TitleTabsProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/get_title_game_tab_list")
    fun query(@Body req : TitleTabsParam): Call<TitleTabsInfo>
}
