/*
 * Echo of a posted comment; the new id sits in comment._id, and comment starts non-null.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostCommentResponse {

    @Keep
    class CommentDetail {
        String _id;
    }

    CommentDetail comment = new CommentDetail();
    String topicid;
    String gameid;
    String content;
    String imageUrl;
    OwnerInfo owner_info;
}
