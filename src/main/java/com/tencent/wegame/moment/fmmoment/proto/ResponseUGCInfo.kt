/*
 * Video-URL response whose success depends only on data being non-null, not on code or msg.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

import cache.http.Result

import java.util.ArrayList

@Keep
class ResponseUGCInfo: Result() {
    var msg: String? = null
    var code:Int = -1
    var data: ArrayList<Data>? = null

    override fun isSuccess(): Boolean {
        return data != null
    }

    /**
     * Each Data pairs a list of strings with an Info block whose size and type values stay as
     * strings.
     */
    @Keep
    class Data {
        var data: ArrayList<String>? = null
        var info: Info? = null
    }

    @Keep
    class Info {
        var height: String? = null
        var width: String? = null
        var filesize: String? = null
        var filetype: String? = null
    }
}
