/*
 * Pull-down query response, where code starts at -1 and data starts empty.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownGameDataWrap {
    var code: Int = -1
    var msg: String? = null
    var data: ArrayList<PullDownGameData> = ArrayList()
}
