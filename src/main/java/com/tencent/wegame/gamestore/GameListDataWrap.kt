/*
 * Wraps a game list with a result code, which is -1 until set, and a server time.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GameListDataWrap {
    var result: Int = -1
    var game_list: List<GameInfo>? = null
    var svr_time: Long = 0
}
