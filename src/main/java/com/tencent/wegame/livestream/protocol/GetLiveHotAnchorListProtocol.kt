/*
 * Retrofit endpoint that posts a game, platform and online filter to the online rank route and
 * yields the hot anchor list.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveHotAnchorListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/online_rank_list")
    fun get(@Body req: GetLiveHotAnchorListReq): Call<GetLiveHotAnchorListRsp>
}
