/*
 * Carries per-team "666" counts for teams A and B of one program, with team and program ids held
 * as strings; toString lists every field.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class Match666ChangeInfoMsg {

    var team_a_666: Long = 0

    var team_a_id: String = ""

    var team_b_666: Long = 0

    var team_b_id: String = ""

    var program_id: String = ""

    override fun toString(): String {
        return "Match666ChangeInfoMsg(team_a_id='$team_a_id', team_b_666=$team_b_666, team_b_id='$team_b_id', program_id='$program_id', team_a_666=$team_a_666)"
    }


}
