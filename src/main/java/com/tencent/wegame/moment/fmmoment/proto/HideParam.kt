/*
 * Holds parameters for a hide operation; area defaults to 0 when omitted.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class HideParam(var uid: String,
                     var gameid: String,
                     var iid: String,
                     var area: Int = 0)
