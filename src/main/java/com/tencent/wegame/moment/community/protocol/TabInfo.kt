/*
 * Category response whose payload is in data.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import cache.http.Result

@Keep
class TabInfo : Result() {
    var data: TabInfoData? = null

    /**
     * Success means result equals 1, which replaces Result's own check; any other value counts as
     * a failure.
     */
    override fun isSuccess(): Boolean {
        return result == 1
    }
}
