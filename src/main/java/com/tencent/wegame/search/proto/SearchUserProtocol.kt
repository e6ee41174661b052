package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Headers as j_2
import retrofit2.http.Query as s

/**
 * Keep preserves this interface and its annotations for the runtime proxy that builds the request.
 */
@Keep
interface SearchUserProtocol {
    /**
     * Every argument goes out as a query parameter named in its annotation, so renaming a Kotlin
     * parameter changes nothing on the wire.
     */
    @f_2(value = "wegame_bizsvr/do_search_user")
    @j_2("Content-Type: application/json; charset=utf-8")
    fun search(@s("word")word: String,
               @s("offset")offset: Int,
               @s("count")count: Int):
            b_2<SearchUserResponse>
}
