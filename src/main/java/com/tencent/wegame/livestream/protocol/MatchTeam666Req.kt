/*
 * Request body naming a team and a program, with count starting at 1.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class MatchTeam666Req {
    var team_id: Long = 0

    var thumb_program_id: String = ""

    var count: Long = 1
}
