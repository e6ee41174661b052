/*
 * Extra video fields for a game tab item; each stays null when absent.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class GameTabExt {
    var total_play: String? = null
    var duration: String? = null
    var vid: String? = null
}
