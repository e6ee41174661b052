/*
 * Holds a response with outer and nested result codes, both defaulting to -1.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
class ResponseEssentInfo {
    var result: Int = -1
    var data: Data? = null

    @Keep
    class Data {
        var result: Int = -1
    }

}
