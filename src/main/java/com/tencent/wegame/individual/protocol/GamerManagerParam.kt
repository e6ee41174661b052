/*
 * Request body for GamerManagerProtocol.query, with size defaulting to 10 and game_id to 0, both
 * nullable.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerManagerParam {
    var stage: Int = 0
    var start: String? = null
    var game_id: Int? = 0
    var size: Int? = 10
}
