/*
 * Per-day sign-in entry with a day index, a today flag, the earned credit and muti.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class SignInfo {
    var day_index = 0
    var is_today = 0
    var credit_earn = 0
    var muti = 0
}
