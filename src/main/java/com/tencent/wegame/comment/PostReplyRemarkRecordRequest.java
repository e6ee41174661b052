/*
 * Request recording an action on one reply, along with a total_up count.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostReplyRemarkRecordRequest {

    String topicid;
    String reply_id;
    int action;
    int total_up;
}
