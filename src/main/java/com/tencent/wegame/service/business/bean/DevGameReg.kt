/*
 * Gson bean for one dev_game_list entry.
 */
package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep

/**
 * One game a developer account is registered for, as the server lists it in dev_game_list: the
 * game's id and the developer's description for that game.
 */
@Keep
class DevGameReg {
    /**
     * These fields keep 0 and the empty string when the server omits them.
     */
    var gameid: Long = 0
    var desc: String = ""
}
