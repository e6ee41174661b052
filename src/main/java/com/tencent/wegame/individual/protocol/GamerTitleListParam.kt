/*
 * Request body whose fields are sent under their property names as JSON keys.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerTitleListParam {
    var dstid: Int = 0
    var game_id: Long = 0
    var start: String = ""
}
