/*
 * Gson-mapped reply list for one comment: a result code, server time, lastpage, the parent comment
 * in comment_info, and the replies in data. Each reply carries author nick and face URL, content,
 * vote and reply counts, its reply_to target and owner info. The nick, faceurl and content keys
 * are renamed through SerializedName. comment_info and data start non-null, and result keeps -1
 * when the JSON omits it.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
class GetReplyCommentListData {
    @Keep
    static class ReplyComment {
        int overhead;
        int rank;
        int vip;
        @SerializedName("nick")
        String nick_name;
        @SerializedName("faceurl")
        String header_url;
        String pic_info;
        String id;
        long lasttime;
        @SerializedName("content")
        String content_;
        String tgpid;
        int totalreply;
        int totalup;
        String reply_to_nick;
        int reply_to;
        public int remark_recode_action;
        OwnerInfo owner_info;
    }
    int lastpage;
    int result = -1;
    long svr_time;
    Comment2 comment_info = new Comment2();

    List<ReplyComment> data = new ArrayList<>();

    @Keep
    class Comment2 {
        String id;
        long lasttime;
        @SerializedName("content")
        String content_;
        String pic_info;
        int tgpid;
        String real_gameid;
        int totaldown;
        long topic_owner_remark;
        int totalreply;
        int totalup;
        int hotreplies;
        public int remark_recode_action;
        int overhead;
        int rank;

        OwnerInfo owner_info;
    }

}
