/*
 * Updated up and down totals for one reply after an action.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class PostReplyRemarkRecordResponse {
    String reply_id;
    int totalup;
    int totaldown;
}
