/*
 * Parameters for a top operation; oper is passed as given, and from defaults to 0.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class TopParam(var uid: String,
                    var gameid: String,
                    var oper: Int,
                    var iid: String,
                    var from: Int = 0)
