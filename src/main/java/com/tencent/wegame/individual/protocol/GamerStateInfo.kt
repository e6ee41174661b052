/*
 * Reply of GamerStateProtocol.query, where result stays -1 until a reply sets it and errmsg may be
 * null.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerStateInfo {
    var result: Int = -1
    var errmsg: String? = null
}
