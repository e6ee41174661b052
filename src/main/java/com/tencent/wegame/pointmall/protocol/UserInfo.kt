/*
 * Mutable fields stay null and 0 until filled. @Keep stops code shrinking from removing or
 * renaming the class and its members, so the field names must stay exactly as written.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

/** The user's part of a sign-in answer: the seven-day strip and the credit totals. */
@Keep
class UserInfo {
    var seven_sign_info: ArrayList<SignInfo>? = null
    var total_credit = 0
    var expired_credit = 0
    var total_signin = 0
}
