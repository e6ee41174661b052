/*
 * Request parameters for the fans list: a uid and an offset.
 */
package com.tencent.wegame.messagebox

import android.support.annotation.Keep

@Keep
class FansListParam {
    var uid: Long = 0
    var offset = -1
}
