/*
 * Request for the replies to one comment, bounded by rstart and rend, with a sorting code.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class GetReplyCommentListRequest {

    int appid;
    String topicid;
    int gameid;
    String cmt_id;
    int rstart;
    int rend;
    int sorting;
}
