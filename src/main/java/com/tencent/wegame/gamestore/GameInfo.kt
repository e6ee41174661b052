/*
 * Holds one game's store data as mutable fields with defaults: zero for numbers, false for flags
 * and null for text, lists and nested objects. Nested Status pairs a state with a time,
 * ReleaseConfig groups four optional Status entries, and GameTag pairs a name with a count. Every
 * class carries @Keep, so code shrinking does not remove or rename it.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GameInfo {
    var bought_flag: Boolean = false // true:已购买; false:未购买
    var game_id: String? = null
    var game_type: Int = 0
    var publish_time: String? = null
    var state: Int = 0
    var svr_time: Long = 0
    var top_class: String? = null
    var poster_url_v: String? = null
    var poster_url_h: String? = null
    var currency: String? = null
    var discount_end_time: Long = 0
    var discount_type: Int = 0
    var expired_time: Int = 0
    var discount_begin_time: Long = 0
    var discount_name: String? = null
    var game_name: String? = null
    var accuracy: Int = 0
    var cur_price: Int = 0
    var discount_url: String? = null
    /**
     * Stays null rather than empty when no tags were set, so readers must check for null.
     */
    var tag_list: List<GameTag>? = null
    var cover_image: String? = null
    var original_price: Int = 0
    var third_class: String? = null
    var recommend_ratio: Int = 0
    var recommend_ratio_visible: Boolean = false
    var validity_type: Int = 0
    var release_time_unsure: Int = 0
    /**
     * Null unless set, and each of its four Status entries may also be null, so readers must check
     * both levels.
     */
    var release_config: ReleaseConfig? = null

    @Keep
    class Status {
        var state: Int = 0
        var time: Long = 0
    }

    @Keep
    class ReleaseConfig {
        var display: Status? = null   //     显示定义
        var sell: Status? = null      //     售卖定义
        var play: Status? = null      //     可玩定义
        var download: Status? = null  //     可下载定义
    }

    @Keep
    class GameTag {
        var num: Int = 0
        var name: String? = null
    }
}
