/*
 * Holds a send-message reply: a result code, an error message and an optional title identity.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.framework.resource.IdentityBean

@Keep
class SendMsgResult {
    var result: Int? = 0
    var errmsg: String? = ""

    var title_show: IdentityBean? = null
}
