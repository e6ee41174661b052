/*
 * Retrofit interface for paged feed search: content, offset and count are sent as GET query
 * parameters, and the call returns SearchFeedsResponse.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface RequestSearchFeedsService {
    @GET("wegameapp_lsvr/do_infoflow_search")
    fun search_feeds(@Query("content") content: String, @Query("offset") offset: Int, @Query("count") count: Int): Call<SearchFeedsResponse>
}
