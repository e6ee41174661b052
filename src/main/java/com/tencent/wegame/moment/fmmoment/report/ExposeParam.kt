/*
 * Payload serialized to JSON by ExposeReporter: user id plus exposed feed ids.
 */
package com.tencent.wegame.moment.fmmoment.report

import android.support.annotation.Keep

@Keep
class ExposeParam {
    var uid: Long = 0
    var iid_list: List<String> = ArrayList()
}
