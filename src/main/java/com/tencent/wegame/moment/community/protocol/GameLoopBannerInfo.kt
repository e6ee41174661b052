/*
 * Response of GetGameLoopBannerService, extending Result with an optional match and an optional
 * list of event banners.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import cache.http.Result

import java.util.ArrayList

@Keep
class GameLoopBannerInfo : Result() {
    var match_info: MatchInfo? = null

    var event_list: ArrayList<BigEventBean>? = null
}
