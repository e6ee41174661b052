/*
 * One page of games from the list call, plus the is_end flag and the next_index cursor.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import cache.http.Result
import java.util.ArrayList

@Keep
class GameListInfo : Result() {
    var is_end: Boolean = false
    var next_index: String = ""
    var games: ArrayList<GameData> = arrayListOf()
}
