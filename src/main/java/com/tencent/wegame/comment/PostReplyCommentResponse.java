/*
 * Echo of a posted reply; the new id is reply._id, and reply is null unless the JSON includes it.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostReplyCommentResponse {
    @Keep
    public static class Reply {
        String _id;
    }

    public Reply reply;
    public String reply_to;
    public String cmt_id;
    public String iid;
    public String content;
    public String imageUrl;
    OwnerInfo owner_info;
}
