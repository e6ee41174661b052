/*
 * Reply to closing a push item: a result code and an error message.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class SetPushItemCloseResult {
    var result: Int = 0
    var errmsg: String = ""
}
