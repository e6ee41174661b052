/*
 * Serializable body for posting a reply under a comment: the topic, the comment id, a target given
 * by reply_to and reply_id, content sent under the JSON key content, an atlist string and optional
 * pictures.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
class PostReplyCommentRequest implements Serializable {
    public int appid;
    public String topicid;
    public String topic_owner;
    public String reply_to;
    public String reply_id;
    @SerializedName("content")
    public String content_;
    public String atlist;
    public int real_gameid;
    public String cmt_id;
    public Object[] pic_info;

    /**
     * Adds nothing beyond Object's default output.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
