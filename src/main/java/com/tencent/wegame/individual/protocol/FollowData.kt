/*
 * Result code and optional error message carried inside a follow operation's response.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class FollowData {
    var result: Int = -1
    var errmsg: String? = null
}
