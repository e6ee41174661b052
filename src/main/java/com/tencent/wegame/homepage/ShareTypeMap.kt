/*
 * Map from share type to label text. It is created with one entry, which maps the report type to
 * the complain string resource.
 */
package com.tencent.wegame.homepage

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.share.ShareType

class ShareTypeMap internal constructor() : HashMap<ShareType, String>() {
    init {
        this[ShareType.SHARE_TYPE_REPORT] = ResourceUtils.getString(R.string.complain_txt)
    }
}
