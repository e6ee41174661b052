/*
 * Reply to publishing a comment, carrying the comment object and its game and topic ids.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

@Keep
class PublishedCommentResponse {

    class CommentInfo2 {}

    CommentInfo2 comment;
    String gameid;
    String topicid;
}
