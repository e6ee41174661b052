/*
 * Holds one @-mentioned user for BaseForm.at_list: game id, nick, uid.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class AtElem(
        var gameid: String,
        var nick: String,
        var uid: Long
)
