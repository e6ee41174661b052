/*
 * Request body of the news config call, keyed by game_id and tgpid.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class NewsConfigParam {
    var game_id: Long = 0
    var tgpid = ""
}
