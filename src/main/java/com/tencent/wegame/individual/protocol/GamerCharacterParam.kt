/*
 * Request body for GamerCharacterProtocol.query, with stage defaulting to 0 and dst to an empty
 * string.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerCharacterParam() {
    var stage: Int = 0
    var dst: String = ""
}
