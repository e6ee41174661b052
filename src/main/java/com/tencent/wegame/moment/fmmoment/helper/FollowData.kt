/*
 * Body of a follow reply, with a result code and optional error message.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.support.annotation.Keep

@Keep
class FollowData {

    var result: Int = -1
    var errmsg: String? = null
}
