/*
 * Follow reply with an outer result code and a nested FollowData body.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.support.annotation.Keep

@Keep
class FollowPersonInfo {

    var result: Int = -1
    var data: FollowData? = null
}
