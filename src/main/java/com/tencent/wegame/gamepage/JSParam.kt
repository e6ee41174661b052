/*
 * Keep-annotated model of a JS bridge message: a callback name plus a data payload of optional
 * strings, with top_class defaulting to empty.
 */
package com.tencent.wegame.gamepage

import android.support.annotation.Keep

@Keep
class JSParam {
    @Keep
    class JSInfo {
        var text: String?= null
        var sid: String?= null
        var iid: String?= null
        var url: String?= null
        var version: String?= null
        var game_id: String?= null
        var top_class: String = ""
    }
    var callback: String?= null
    var data: JSInfo = JSInfo()
}
