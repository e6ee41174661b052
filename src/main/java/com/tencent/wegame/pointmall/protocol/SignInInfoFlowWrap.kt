/*
 * Reply of GetSignInInfoFlowService, whose signed_date starts as an empty list instead of null.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class SignInInfoFlowWrap {

    var result = -1
    var errmsg = ""
    var signed_date: List<String>? = ArrayList()
}
