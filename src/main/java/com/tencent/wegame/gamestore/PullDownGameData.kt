/*
 * One item of the pull-down game list, holding shared display fields and timestamps, an Int type,
 * and three nullable payloads: type_pc, type_mobile and type_activity.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownGameData {
    var thumbnail_url: String? = null
    var end_timestamp: Long = 0
    var video_url: String? = null
    var id: String? = null
    var cover_image: String? = null
    var svr_timestamp: Long = 0
    var type: Int = 0
    var thumbnail_text: String? = null

    var type_pc: PullDownPCData? = null
    var type_mobile: PullDownMobileData? = null
    var type_activity: PullDownActivityData? = null
}
