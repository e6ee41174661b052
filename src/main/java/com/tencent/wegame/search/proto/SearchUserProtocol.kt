/*
 * Declares a Retrofit GET endpoint for user search. It sends word, offset and count as query
 * parameters with a JSON content-type header, and returns a call that yields a SearchUserResponse.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

@Keep
interface SearchUserProtocol {
    @GET(value = "wegame_bizsvr/do_search_user")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun search(@Query("word")word: String,
               @Query("offset")offset: Int,
               @Query("count")count: Int):
            Call<SearchUserResponse>
}
