/*
 * Reply to a comment action: updated up and down totals plus judge-level and experience fields.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostCommentRemarkRecordResponse {
    String cmt_id;
    int totalup;
    int totaldown;
    int judge_level;
    int judge_exp;
    int exp_change;
}
