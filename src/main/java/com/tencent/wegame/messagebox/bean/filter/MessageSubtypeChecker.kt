package com.tencent.wegame.messagebox.bean.filter

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.messagebox.MessageBoxRes

/**
 * Message subtypes: 1 is about a feed (its card shows), any other (a comment's reply, a comment's
 * like) shows the prompt that opens the content.
 */
object MessageSubtypeChecker {
    const val SUBTYPE_FEED = 1

    fun isFeedMessage(msgsubtype: Int): Boolean = msgsubtype == SUBTYPE_FEED

    /** The prompt of a message that is not about a feed. */
    fun getJumpPageHandler(): String = ResourceUtils.getString(MessageBoxRes.feed_info_1)
}
