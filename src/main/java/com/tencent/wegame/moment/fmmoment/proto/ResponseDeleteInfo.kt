/*
 * Models a delete response with an overall result and a per-item op_list.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
class ResponseDeleteInfo {
    var result: Int = -1
    var data: Data? = null

    @Keep
    class Data {
        var result: Int = -1
        var op_list: List<OpList>? = null
    }

    @Keep
    class OpList {
        var iid: String = ""
        var result: Int = -1
        var errmsg: String? = null
    }

}
