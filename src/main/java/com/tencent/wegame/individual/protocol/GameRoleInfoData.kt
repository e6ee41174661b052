/*
 * One page of a user's roles in one game: game id and name, total, next, a finish flag and
 * separate role lists for LOL, CF and DNF, each null until set; game_id defaults to 1, the other
 * numbers to -1.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GameRoleInfoData {
    var game_id: Int = 1
    var game_name: String? = null
    var total: Int = -1
    var next: String? = null
    var is_finish: Int = -1
    var lol_roles: List<LolListData>? = null
    var cf_roles: List<CfListData>? = null
    var dnf_roles: List<DnfListData>? = null
}
