/*
 * Reply of GamerManagerProtocol.query. result starts at -1, and each role list and game_id_order
 * are nullable.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerManagerInfo {
    var result: Int = -1
    var cf_role_list: GameRoleInfoData? = null
    var dnf_role_list: GameRoleInfoData? = null
    var lol_role_list: GameRoleInfoData? = null
    var game_id_order: List<Int>? = null
}
