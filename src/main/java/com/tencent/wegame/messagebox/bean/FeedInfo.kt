/*
 * Describes the feed a message points to, with an optional nested comment. feed_state defaults to
 * 1, which isNormalState treats as normal, so a missing state counts as normal.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep

@Keep
class FeedInfo {
    var from: String = ""

    var feed_appid: Long = 0

    var feed_type: Int = 0

    var feed_content: String = ""

    var feed_pic: String = ""

    var feed_nick: String = ""

    var feed_scheme: String = ""

    var feed_nick_scheme: String = ""

    var comment_info: CommentInfo? = null

    var feed_state: Int = 1
    val isNormalState: Boolean
        get() = feed_state == 1

    var feed_prompt: String = ""

    companion object
}
