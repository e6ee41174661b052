/*
 * Response to a follow operation that counts as successful only when the result code inherited
 * from Result equals 1, with the detail in data.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import cache.http.Result

@Keep
class FollowPersonInfo : Result() {
    var data: FollowData? = null
    override fun isSuccess(): Boolean {
        return result == 1
    }
}
