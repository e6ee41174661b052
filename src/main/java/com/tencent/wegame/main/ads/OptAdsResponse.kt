/*
 * Reply from the popup endpoint; OptAdsController walks data only when code is 0.
 */
package com.tencent.wegame.main.ads

import android.support.annotation.Keep

@Keep
class OptAdsResponse {
    var code = -1
    var msg: String? = null
    var data: List<OptAdsInfo> = ArrayList()
}
