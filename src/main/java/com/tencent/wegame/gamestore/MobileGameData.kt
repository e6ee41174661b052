/*
 * One mobile game entry in MobileGameResponse.game_info_list. Every field has a non-null default,
 * so a fresh instance has game_id -1, empty strings and arrays, a new AndroidDownloadInfo, and
 * zero for the Int time fields.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class MobileGameData {
    var game_id: Int = -1
    var name: String = ""
    var pic_icon: String = ""
    var pic_back: String = ""
    var slogan: String = ""
    var desc: String = ""
    var tags: Array<String> = arrayOf()
    var classify: Array<String> = arrayOf()
    var app_id: String = ""
    var wx_appid: String = ""
    var download_info: AndroidDownloadInfo = AndroidDownloadInfo()
    var download_number: Int = 0 // 下载量
    var pre_order_number: Int = 0 // 预约量
    var online_time: Int = 0
    var preorder_timestamp: Int = 0
    var status: Int = 0
    var apk_name: String = ""
    var begin_note_time: Int = 0
    var end_note_time: Int = 0
}
