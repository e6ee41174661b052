/*
 * Plain data holder for a game's info, with every field defaulting to empty, zero or null; @Keep
 * stops shrinking from removing or renaming its members.
 */
package com.tencent.wegame.moment.community

import android.support.annotation.Keep

@Keep
class MobileGameInfo {
    // 游戏ID
    var game_id: String = ""
    // 游戏名称
    var name: String = ""
    // 游戏图标
    var pic_icon: String = ""
    // 游戏背景图
    var pic_back: String = ""
    // 游戏简介
    var slogan: String = ""
    // 游戏包名
    var apk_name: String = ""
    var begin_note_time: Long = 0
    var end_note_time: Long = 0
    /**
     * GamePackageController reads any non-zero value as the preorder flag.
     */
    var preorder_timestamp: Long = 0
    /**
     * GamePackageController shows its panel only for 1 or 2.
     */
    var status: Int = 0
    var download_info:DownloadInfo? = null
}
