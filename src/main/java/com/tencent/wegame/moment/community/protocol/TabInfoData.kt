/*
 * Payload of TabInfo. Its own result starts at -1, and both TabData lists may be null.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class TabInfoData {
    var result: Int = -1
    var info: ArrayList<TabData>? = null
    var game_info: ArrayList<TabData>? = null
}
