/*
 * Retrofit GET for comment lists; each argument becomes a query parameter of the same name and the
 * reply parses into DataWrap of ListCommentsData.
 */
package com.tencent.wegame.gamestore;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/*
拉取评论列表: comments rstart..rend of a game's topic, for the user tgpid when given
 */
interface ListCommentsApi {

    @GET("comment/list_comments.fcg")
    Call<DataWrap<ListCommentsData>> listComments(@Query("appid") int appid, @Query("tgpid") long tgpid,
                                                  @Query("topicid") String topicid, @Query("rstart") int rstart,
                                                  @Query("rend") int rend, @Query("sorting") int sorting);
}
