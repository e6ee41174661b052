package com.tencent.wegame.comment;

import com.tencent.wegame.core.DataWrap;
import o.b_2;
import o.q.f_2;
import o.q.s;

// Endpoints for reading and toggling likes on comments and replies.
interface CommentRemarkApi {

    /**
     * Takes several comment ids in one call, so results for a whole list come back in one response
     * rather than one per comment.
     */
    @f_2("comment/get_remark_record.fcg")
    b_2<GetRemarkRecordListResponse> getRemarkRecordList(
            @s("appid") int appType,
            @s("cmt_id[]") String[] commentId);

    /**
     * The like action, the owner flag and the game id are all passed as ints, so callers turn
     * booleans into numbers before the call.
     */
    @f_2("comment/comment/likecomment")
    b_2<DataWrap<PostCommentRemarkRecordResponse>> likeComment(
            @s("appid") int appType,
            @s("topicid") String feedId,
            @s("cmt_id") String commentId,
            @s("action") int clickedLikeButton,
            @s("is_topic_owner") int isPublisher,
            @s("real_gameid") int realAppType
    );

    /**
     * Unlike likeComment, this call sends no owner flag, so the reply variant takes one argument
     * fewer.
     */
    @f_2("comment/comment/likereply")
    b_2<DataWrap<PostReplyRemarkRecordResponse>> likeReply(
            @s("appid") int appType,
            @s("topicid") String feedId,
            @s("reply_id") String replyId,
            @s("action") int clickedLikeButton,
            @s("real_gameid") int realAppType
    );
}
