/*
 * Holds one danmaku entry: its text, colour, sender flag, display type, show and side flags, and a
 * uid. The three-argument constructor sets only colour, text and sender, and every other field
 * keeps its default.
 */
package com.tencent.wegame.videoplayer.common.danmaku

import android.support.annotation.Keep

@Keep
open  class BaseDanmakuData {
    var textColor: Int? = 0
    var msgContext: String = ""
    var isSendBySelf: Boolean? = false
    /**
     * Defaults to TYPE_TEXT, not TYPE_GENERAL.
     */
    var type: Int = DanmakuType.TYPE_TEXT
    var isMustShow: Boolean = false
    var isHitLeftSide: Boolean = false
    var uid :String = ""

    constructor()

    constructor(textColor: Int?, msgContext: String, isSendBySelf: Boolean?) {
        this.textColor = textColor
        this.msgContext= msgContext
        this.isSendBySelf = isSendBySelf
    }

    override fun toString(): String {
        return "BaseDanmakuData(textColor=$textColor, msgContext=$msgContext, isSendBySelf=$isSendBySelf, type=$type, isMustShow=$isMustShow, isHitLeftSide=$isHitLeftSide, uid=$uid)"
    }


}
