/*
 * Gson-mapped shape of a comment list reply: a result code, server time, a lastpage value and a
 * list of top-level comments. Each comment carries author fields, vote and reply counts, owner
 * info and a nested reply block with its own rstart to rend range and lastpage. SerializedName
 * maps the JSON keys content, faceurl, nick and reply_data onto the differently named fields. The
 * data and replies lists start empty, so they are not null when those keys are absent.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
class GetCommentListResponse {
    @Keep
    static class Comment {
        int hotreplies;
        int overhead;
        int rank;
        String pic_info;
        String id;
        long lasttime;
        @SerializedName("content")
        String content_;
        int tgpid;
        String real_gameid;
        int totaldown;
        long topic_owner_remark;
        int totalreply;
        @SerializedName("faceurl")
        String header_url;
        @SerializedName("nick")
        String nick_name;
        @SerializedName("reply_data")
        CommentReply reply_data;
        int totalup;
        int vip;
        OwnerInfo owner_info;
        public int remark_recode_action;
    }
    int lastpage;
    @Keep
    class ReplyData {
        String nick;
        String pic_info;
        String id;
        String reply_to_nick;
        String content;
        String tgpid;
        String reply_to;
    }
    @Keep
    class CommentReply {
        List<ReplyData> replies = new ArrayList<>();
        String cmt_id;
        int rstart;
        int reply_sorting;
        int rend;
        int lastpage;
    }
    long svr_time;
    /**
     * Starts at -1, so this value is kept when the JSON has no result key.
     */
    int result = -1;

    List<Comment> data = new ArrayList<>();
}
