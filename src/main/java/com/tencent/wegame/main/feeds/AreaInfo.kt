/*
 * Data holder whose field names @Keep protects from shrinking, so they can keep matching
 * serialized keys.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class AreaInfo {
    var area_id: Long = 0
    var type: Int = 0
    var flag: Int = 0
    var icon: String? = null
    var name: String? = null
    var scheme: String? = null
    var game_id: Long = 0
}
