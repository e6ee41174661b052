/*
 * Response body for get_mobile_game_info; game_info defaults to null.
 */
package com.tencent.wegame.moment.community

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GameMobileGameData : Result() {
    var game_info: MobileGameInfo? = null
}
