/*
 * @Keep keeps these fields by name, so code shrinking does not rename or remove them.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

/**
 * Body of comment/comment/del: the comment (_id) under a topic to delete.
 */
@Keep
class DeleteCommentRequest {
    int appid;
    String topicid;
    String _id;
    int type;
    int forbid;
    int auth_type;
}
