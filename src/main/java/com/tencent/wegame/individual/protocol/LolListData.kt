/*
 * Role entry decoded by property name; absent Int keys stay -1 and absent String keys stay null,
 * except scheme, which stays empty.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class LolListData {
    var game_logo_url: String? = null
    var hide_status: Int = -1
    var area_name: String? = null
    var game_level: Int = -1
    var area_id: Int = -1
    var tier_name: String? = null
    var tier_url: String? = null
    var slol_id: String? = null
    var role_name: String? = null
    var scheme = ""
}
