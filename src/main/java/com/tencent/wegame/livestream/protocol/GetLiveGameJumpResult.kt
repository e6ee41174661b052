/*
 * Plain response holder for the game-jump call; all three fields are nullable, starting at result
 * 0 and empty strings.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class GetLiveGameJumpResult {
    var result: Int? = 0
    var errmsg: String? = ""
    var jump_scheme: String? = ""
    override fun toString(): String {
        return "GetLiveGameJumpResult(result=$result, errmsg=$errmsg, jump_scheme=$jump_scheme)"
    }
}
