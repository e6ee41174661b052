/*
 * Request body for the game info feed call, paged by begin and count.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class GameInfoFlowParam {
    var gameid: Long = 0
    var begin: Int = 0
    var count: Int = 0
    var param: String = ""
}
