/*
 * Mobile game payload of a pull-down item, with a PullDownReleaseTime, subscribe and download
 * counts, a DownloadInfo and an Int is_subscribed.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownMobileData {
    var game_id: String? = null
    var game_name: String? = null
    var release_time: PullDownReleaseTime? = null
    var subscribe_num: Int = 0
    var download_num: Int = 0
    var large_pic_video_text: String? = null
    var jump_scheme: String? = null
    var game_state: Int = 0
    var download_info: DownloadInfo? = null
    var is_subscribed: Int = 0
}
