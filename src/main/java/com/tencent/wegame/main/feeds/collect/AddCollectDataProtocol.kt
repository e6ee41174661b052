/*
 * Retrofit endpoint that posts a SetFavoriteFeedsReq as UTF-8 JSON to set_favorite_feeds and
 * returns a call yielding SetFavoriteFeedsRsp.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface AddCollectDataProtocol {
    @Headers(value = ["Content-Type: application/json; charset=utf-8"])
    @POST("proxy/index/feeds_list_svr/set_favorite_feeds")
    fun addCollect(@Body req: SetFavoriteFeedsReq): Call<SetFavoriteFeedsRsp>
}
