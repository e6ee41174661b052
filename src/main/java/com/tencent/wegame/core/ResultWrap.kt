/*
 * Generic response holder with a numeric code, an optional message and optional data.
 */
package com.tencent.wegame.core

import android.support.annotation.Keep

@Keep
class ResultWrap<T> {

    var code: Int = 0

    var msg: String? = null

    var data: T? = null

}
