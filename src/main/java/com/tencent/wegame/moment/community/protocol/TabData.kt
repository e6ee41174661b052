/*
 * Category list for one game id, as held in TabInfoData's lists.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class TabData {
    var gameid: String = ""
    var cate_info: ArrayList<CateInfo>? = null
}
