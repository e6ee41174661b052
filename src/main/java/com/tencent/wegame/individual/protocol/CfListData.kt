/*
 * Kept data holder for one CF role entry: level, area, tier and rank art, role name and id, face
 * image, hide state, a scheme string and tgpid, with -1 as the numeric default.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class CfListData {
    var level: Int = -1
    var area_id: Int = -1
    var area_name: String? = null
    var tier_name: String? = null
    var tier_url: String? = null
    var military_rank_icon: String? = null
    var role_name: String? = null
    var role_id: Int = -1
    var hide_status: Int = -1
    /**
     * Non-null and defaults to an empty string, unlike the nullable strings around it.
     */
    var scheme: String = ""
    var face_url: String? = null
    var tgpid: String? = null
}
