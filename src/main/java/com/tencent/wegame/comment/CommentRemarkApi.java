/*
 * Retrofit turns each annotated method into a GET request whose parameters become query-string
 * values, returning a Call that runs only when executed or enqueued.
 */
package com.tencent.wegame.comment;

import com.tencent.wegame.core.DataWrap;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// Endpoints for reading and toggling likes on comments and replies.
interface CommentRemarkApi {

    /**
     * Retrofit repeats the "cmt_id[]" key once per array element, so one request fetches records
     * for several comments.
     */
    @GET("comment/get_remark_record.fcg")
    Call<GetRemarkRecordListResponse> getRemarkRecordList(
            @Query("appid") int appType,
            @Query("cmt_id[]") String[] commentId);

    /**
     * The topic-owner flag is sent as an int, and the response arrives wrapped in DataWrap.
     */
    @GET("comment/comment/likecomment")
    Call<DataWrap<PostCommentRemarkRecordResponse>> likeComment(
            @Query("appid") int appType,
            @Query("topicid") String feedId,
            @Query("cmt_id") String commentId,
            @Query("action") int clickedLikeButton,
            @Query("is_topic_owner") int isPublisher,
            @Query("real_gameid") int realAppType
    );

    /**
     * Mirrors likeComment, keyed by reply id and without the topic-owner flag.
     */
    @GET("comment/comment/likereply")
    Call<DataWrap<PostReplyRemarkRecordResponse>> likeReply(
            @Query("appid") int appType,
            @Query("topicid") String feedId,
            @Query("reply_id") String replyId,
            @Query("action") int clickedLikeButton,
            @Query("real_gameid") int realAppType
    );
}
