/*
 * Holds one game entry from a game-list response; numbers default to zero and text to null until
 * filled.
 */
package com.tencent.wegame.individual.controllers

import android.support.annotation.Keep

@Keep
class Games {
    var game_id: Int = 0
    var game_name: String? = null
    var top_class: String? = null
    var pic_url: String? = null
    var unlocked_count: Int = 0
    var total_count: Int = 0
    var purchase_time: Int = 0
    var game_time: Int = 0
    var last_login_time: Int = 0
}
