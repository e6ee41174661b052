package com.tencent.wegame.messagebox.model

import android.support.annotation.Keep

/** Body of message_box/query_comment: whose comment messages, from which offset (0: the first page). */
@Keep
data class GetCommentMsgListBody(val tgpid: Long, val offset: Long)
