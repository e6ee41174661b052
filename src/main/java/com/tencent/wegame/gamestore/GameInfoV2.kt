/*
 * Holds a second shape of game data as mutable fields, with numbers at zero and text and nested
 * objects at null by default, kept from shrinking by @Keep.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GameInfoV2 {
    var game_id: String? = null
    var game_name: String? = null
    var game_icon: String? = null
    var game_poster: String? = null
    var game_price_info: GamePriceInfo? = null
    var release_time: ReleaseTime? = null
    var game_type: Int = 0
    var release_timestamp: Int = 0
    var display_priority: Int = 0
    var top_class: Int = 0
    var subscribe_num: Int = 0
    var is_subscribed: Int = 0
    var activity_id: Int = 0
    var download_num: Int = 0
    var download_info: DownloadInfo? = null
    var game_tags: String? = null
    /**
     * Unlike the flag in GameInfo, this one is nullable, so it can be true, false or null.
     */
    var bought_flag: Boolean? = false
}
