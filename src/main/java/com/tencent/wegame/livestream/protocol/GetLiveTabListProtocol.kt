/*
 * Retrofit endpoint that posts a user id to the common-and-other tab route under the proxy/index
 * prefix and yields the tab list.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveTabListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_live_svr/get_user_common_and_other_tab")
    fun getTabList(@Body req: GetLiveTabListReq): Call<GetLiveTabListRsp>
}
