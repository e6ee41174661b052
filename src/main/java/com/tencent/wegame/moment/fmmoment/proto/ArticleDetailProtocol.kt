/*
 * Retrofit service that fetches one article by GET, with every request parameter packed into the
 * single query string p.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface ArticleDetailProtocol {
    @GET("wegame_feeds_article/get_article")
    fun query(@Query("p") param: String): Call<ResponseArticleInfo>
}
