/*
 * Reply naming a comment and a topic; result stays -1 when the JSON omits it.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostTopCommentResponse {
    @Keep
    private class TopCommentInfo {
        String cmt_id;
        String topicid;
    }
    int result = -1;

    TopCommentInfo data;
}
