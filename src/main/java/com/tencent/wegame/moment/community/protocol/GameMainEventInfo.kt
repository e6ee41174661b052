/*
 * Response of GetGameMainEventService, extending Result with an info type, optional match data and
 * an optional big event.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import cache.http.Result

@Keep
class GameMainEventInfo : Result() {
    /**
     * Holds -1 until some other value is assigned.
     */
    var info_type: Int = -1

    var match_info: MatchInfo? = null

    var big_event: BigEvent? = null
}
