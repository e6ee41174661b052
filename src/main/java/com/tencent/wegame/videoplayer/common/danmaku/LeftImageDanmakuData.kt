/*
 * Danmaku data that also carries a left icon, as a resource id or a URL. Its three-argument
 * constructor calls the no-arg one, then sets the same three fields that the base three-argument
 * constructor sets.
 */
package com.tencent.wegame.videoplayer.common.danmaku

import android.support.annotation.Keep

@Keep
open class LeftImageDanmakuData : BaseDanmakuData {

    constructor()

    var leftIconRes: Int? = 0

    var leftIconUrl :String? = ""

    constructor(integer: Int?, s: String, b: Boolean?): this(){
        textColor = integer
        msgContext = s
        isSendBySelf = b
    }


}
