/*
 * Gson target for one page of the comment-message answer: the shared Result fields plus the page's
 * messages and paging fields.
 */
package com.tencent.wegame.messagebox.model

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.messagebox.bean.CommentMsg

/** Answer of message_box/query_comment: one page of comment messages, the next offset and whether it was the last. */
@Keep
class GetCommentMsgListResult : Result() {
    @SerializedName("msg_list")
    var msgList: List<CommentMsg> = emptyList()

    /**
     * An answer without is_end keeps true here, so the loader sets hasMore to false.
     */
    @SerializedName("is_end")
    var isEnd: Boolean = true

    @SerializedName("next_offset")
    var nextOffset: Long = 0
}
