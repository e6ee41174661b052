package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Base fields shared by message-box messages; timestamp and nowtime stay null when absent.
 */
@Keep
open class BaseMsg {
    var appid: Long = 0

    var msgid: Long = 0

    var msgtype: Int = 0

    var senderid: Int = 0

    var receiverid_list: String = ""

    var timestamp: Long? = null

    var nowtime: Long? = null

    var hasread: Int = 0

    /**
     * c_2 maps the JSON key named here to this property.
     */
    @c_2("feed_info")
    var feedInfo: FeedInfo? = null

    @c_2("comment_info")
    var commentInfo: CommentInfo? = null
}
