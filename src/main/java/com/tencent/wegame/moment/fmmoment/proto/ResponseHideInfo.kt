/*
 * Hide response: outer and nested result codes, each -1 until filled.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
class ResponseHideInfo {
    var result: Int = -1;
    var data: Data? = null;

    @Keep
    class Data {
        var result: Int = -1;
    }
}
