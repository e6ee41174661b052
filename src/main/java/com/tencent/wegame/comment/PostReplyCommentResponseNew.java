/*
 * Envelope with a result code, an error message and the posted reply payload.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostReplyCommentResponseNew {
    public int result;
    public String errmsg;
    PostReplyCommentResponse data;
}
