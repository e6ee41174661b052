/*
 * Retrofit endpoint that posts a tab id to the secondary tab list route and yields the label list
 * response.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveLabelListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_sec_tab_list")
    fun get(@Body req: GetLiveLabelListReq): Call<GetLiveLabelListRsp>
}
