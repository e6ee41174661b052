/*
 * Request body for get_mobile_game_info; gameid defaults to 0 and tgpid to an empty string.
 */
package com.tencent.wegame.moment.community

import android.support.annotation.Keep

@Keep
class GameMobileGameParam {
    var gameid: Int = 0
    var tgpid: String = ""
}
