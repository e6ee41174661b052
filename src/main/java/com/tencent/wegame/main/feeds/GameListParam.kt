/*
 * Request body for the game list call: page size, start_index, home-page flag and tgpid.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class GameListParam {
    var is_home_page: Boolean = false
    var size: Int = 0
    var start_index: String = ""
    var tgpid: Long = 0
}
