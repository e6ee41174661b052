/*
 * Holds the reply to a chat send: a result code, a message, and an optional IdentityBean under
 * title_show.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.framework.resource.IdentityBean

@Keep
class SendMWGChatMsgResult (

        var result: Int = 0,

        var msg: String = "",

        var title_show: IdentityBean? = null

) {
}
