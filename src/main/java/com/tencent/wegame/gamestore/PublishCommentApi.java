/*
 * Retrofit POST that publishes a game comment as a form-encoded body with a UTF-8 charset header.
 * The reply is parsed as a DataWrap around PublishedCommentResponse.
 */
package com.tencent.wegame.gamestore;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface PublishCommentApi {

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("comment/issue_comment.fcg")
    Call<DataWrap<PublishedCommentResponse>> publishComment(@Field("appid") int appid,
                                                            @Field("topic_owner") long topic_owner,
                                                            @Field("topicid") String topicid,
                                                            @Field("score") int score,
                                                            @Field("tags[]") List<String> tags,
                                                            @Field("content") String content);
}
