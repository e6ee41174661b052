/*
 * Maps share types to label text, holding one entry from construction: the report type mapped to
 * the localized complaint string.
 */
package com.tencent.wegame.homepage.tab

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.share.ShareType

class ComplainTextMap : HashMap<ShareType, String>() {

    init {
        this[ShareType.SHARE_TYPE_REPORT] = ResourceUtils.getString(R.string.complain_txt)
    }
}
