/*
 * Retrofit endpoint that posts a user id, wrapped in a packheader object, to the recommended lives
 * route and yields the recommended anchor list.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetLiveRecommendAnchorListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_live_svr/get_my_reco_lives")
    fun anchorList(@Body req: GetLiveRecommendAnchorListReq): Call<GetLiveRecommendAnchorListRsp>
}
