/*
 * Builds a one-entry map from the report share type to the complaint label, read from string
 * resources when constructed.
 */
package com.tencent.wegame.homepage.tab

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.share.ShareType

/**
 *  举报
 */
class ReportReasonMap internal constructor() : HashMap<ShareType, String>() {
    init {
        put(ShareType.SHARE_TYPE_REPORT, ResourceUtils.getString(R.string.complain_txt))
    }
}
