/*
 * Gson-mapped game id, name, icon and game flag.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class GameData {
    var id: Long = 0
    var name: String?=null
    var icon: String?=null
    var game_flag: Int?=null
}
