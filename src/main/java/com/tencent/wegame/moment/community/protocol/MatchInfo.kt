/*
 * Match card data that extends BannerBean, so it can appear in banner lists next to BigEventBean.
 * GameLoopBannerInfo and GameMainEventInfo also each carry one as match_info.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class MatchInfo : BannerBean() {
    var details: String = ""
    var match_title: String = ""
    var match_subtitle: String = ""
    var link: String = ""
    var type: Int = 0
    var season_id: String = ""
    var match_id: String = ""
    var match_status: String = ""

    var match_scheme: String = ""
    var viewer_num: Int = 0
    /**
     * Starts as an empty list rather than null, so a fresh instance can be iterated without a null
     * check.
     */
    var team_list: List<TeamInfo> = ArrayList()

    var scheme_all: String = ""
}
