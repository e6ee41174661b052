/*
 * Serializable body for posting a top-level comment to a topic; pic_info is an untyped array.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
class PostCommentRequest implements Serializable {
    public int appid;
    public String topicid;
    public int real_gameid;
    public String content;
    public Object[] pic_info;
    public int topic_owner;
}
