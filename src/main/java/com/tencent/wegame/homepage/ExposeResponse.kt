/*
 * Holds the inner result code and error message of a report reply.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class ExposeResponse {
    var result: Int = -1
    var errmsg: String = ""

    override fun toString(): String {
        return " result = " + result + ",errmsg = " + errmsg
    }
}
