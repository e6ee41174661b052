/*
 * Response for the top-status check; result comes from the Result base class.
 */
package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GameInfo : Result() {
    var top = 0
}
