/*
 * Holds game_id, hide_op and up to three per-game role objects, each of which stays null unless
 * set.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class RoleSet {
    var game_id : Int? = 0
    var hide_op : Int? = 0
    var lol_role : LOLRole? = null
    var dnf_role : DNFRole? = null
    var cf_role : CFRole? = null
}
