/*
 * Retrofit call for one page of comment messages: the body is posted as JSON to
 * message_box/query_comment and parsed into GetCommentMsgListResult.
 */
package com.tencent.wegame.messagebox.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The comments-on-my-content page of the message box (LikeMsgService's sibling). */
interface CommentMsgService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("message_box/query_comment")
    fun queryComment(@Body body: GetCommentMsgListBody): Call<GetCommentMsgListResult>
}
