package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

/**
 * One team in MatchInfo.team_list; the numeric fields start at 0.
 */
@Keep
class TeamInfo {
    var team_id: Int = 0
    var score: Int = 0
    var logo: String = ""
    var short_name: String = ""
}
