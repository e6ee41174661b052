/*
 * @Keep keeps the _id field's name through code shrinking.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

/**
 * Data of comment/comment/del's answer: the deleted comment's id.
 */
@Keep
class DeleteCommentResponse {
    String _id;
}
