/*
 * Nullable role identifiers; area_id stays 0 when its key is absent.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class LOLRole {
    var area_id : Int? = 0
    var slol_id : String? = null
}
