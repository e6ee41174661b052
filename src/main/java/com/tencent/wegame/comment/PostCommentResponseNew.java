/*
 * Envelope around a posted-comment reply: a result code, an error message and the payload.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostCommentResponseNew {
    public int result;
    public String errmsg;
    PostCommentResponse data;
}
