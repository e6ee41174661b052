/*
 * Holds a game's profile: name, icon, description and background strings, tab and user lists, and
 * counters. Each field defaults to an empty string, an empty list or zero, and @Keep protects the
 * members from shrinking.
 */
package com.tencent.wegame.moment.models

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GameInfo : Result() {
    var game_name: String = ""
    var game_icon: String = ""
    var game_desc: String = ""
    var game_class: Int = 0
    var game_background: String = ""
    var background_color: String = ""
    var background_pic: String = ""
    var tabs: List<GameTab> = ArrayList()
    var discussion_num: Long = 0
    var title_tag: Int = 0
    var top: Int = 0
    var user_info: List<GameUserInfo> = ArrayList()
}
