/*
 * Reply used by both GetSignInInfoService and DoDailySignInService, carrying a result code, a
 * signed-today flag, the earned credit and UserInfo.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class DailySignInWrap {

    var result = -1
    var errmsg = ""
    var is_signed_today = 0
    var credit_earn = 0

    var user_info: UserInfo? = null
}
