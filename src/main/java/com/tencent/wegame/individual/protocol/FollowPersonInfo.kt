package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import cache.http.Result as f_2

@Keep
class FollowPersonInfo : f_2() {
    var data: FollowData? = null
    override fun isSuccess(): Boolean {
        // A response counts as success only when result equals 1.
        return result == 1
    }
}
