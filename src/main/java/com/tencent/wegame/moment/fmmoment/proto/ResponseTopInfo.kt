/*
 * Top response that counts as successful only when the inherited result equals 1; msg defaults to
 * empty.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

import cache.http.Result

@Keep
class ResponseTopInfo: Result() {
    var msg: String = "";

    var data: Data? = null;

    override fun isSuccess(): Boolean {
        return result == 1
    }

    @Keep
    class Data {
        var result: Int = -1;
    }
}
