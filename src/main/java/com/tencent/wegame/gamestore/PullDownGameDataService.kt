/*
 * A bodyless JSON POST for the pull-down game list, answered by PullDownGameDataWrap, whose
 * leading slash makes the path absolute on the host.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface PullDownGameDataService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/api/web/StoreDiscounts/pull_down_gameinfo")
    fun queryPullDownGameData(): Call<PullDownGameDataWrap>
}
