package com.tencent.wegame.messagebox.model

import android.support.annotation.Keep

/** Body of message_box/query_like: whose likes, from which offset (0: the first page). */
@Keep
data class GetLikeMsgListBody(val tgpid: Long, val offset: Long)
