/*
 * Request recording an action code on one comment within a topic.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostCommentRemarkRecordRequest {
    String topicid;
    String cmt_id;
    int action;
    int is_topic_owner;
}
