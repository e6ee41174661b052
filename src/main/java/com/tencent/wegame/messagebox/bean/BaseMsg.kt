/*
 * Holds the fields that every message type shares and is extended by CommentMsg and LikeMsg; Gson
 * fills it, mapping the feed_info and comment_info keys onto the camel-case properties.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseMsg {
    var appid: Long = 0

    var msgid: Long = 0

    var msgtype: Int = 0

    var senderid: Int = 0

    var receiverid_list: String = ""

    /**
     * Both times are nullable, so they stay null when the JSON omits them.
     */
    var timestamp: Long? = null

    var nowtime: Long? = null

    var hasread: Int = 0

    /**
     * SerializedName maps the JSON key named here to this property.
     */
    @SerializedName("feed_info")
    var feedInfo: FeedInfo? = null

    @SerializedName("comment_info")
    var commentInfo: CommentInfo? = null
}
