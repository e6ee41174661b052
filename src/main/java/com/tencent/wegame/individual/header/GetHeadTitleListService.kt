/*
 * Retrofit interface that posts a GetHeadTitleListParam as JSON to the title-list path. The
 * returned Call does nothing until it is executed or enqueued.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetHeadTitleListService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_title_svr/get_head_title_list")
    fun postReq(@Body req: GetHeadTitleListParam): Call<GetHeadTitleListData>
}
