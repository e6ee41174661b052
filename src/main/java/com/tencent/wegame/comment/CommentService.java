package com.tencent.wegame.comment;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for comments. Add, reply, list, reply list and delete send the request object
 * as a JSON body, while the top-comment call sends form-encoded fields.
 */
interface CommentService {

    /**
     * Reply and add return their response types directly, while list, reply list and delete wrap
     * theirs in DataWrap.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("comment/comment/reply")
    Call<PostReplyCommentResponseNew> postReply(@Body PostReplyCommentRequest request);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("comment/comment/add")
    Call<PostCommentResponseNew> postComment(@Body PostCommentRequest request);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("comment/comment/list")
    Call<DataWrap<GetCommentListResponse>> getCommentList(@Body GetCommentListRequest request);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("comment/comment/replylist")
    Call<DataWrap<GetReplyCommentListData>> getReplyCommentList(@Body GetReplyCommentListRequest request);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("comment/comment/del")
    Call<DataWrap<DeleteCommentResponse>> deleteComment(@Body DeleteCommentRequest request);

    /**
     * Each parameter becomes the form field named in its annotation; for example appId goes out as
     * appid, and the game id is sent as a String under real_gameid.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("comment/top_comment.fcg")
    Call<PostTopCommentResponse> getTopComment(@Field("appid") int appId,
                                               @Field("topic_owner") String topicOwner,
                                               @Field("topicid") String topicId,
                                               @Field("action") int action,
                                               @Field("cmt_id") String cmtId,
                                               @Field("real_gameid") String gameId);
}
