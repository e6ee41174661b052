package com.tencent.wegame.player.bullet.model

import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData

class GeneralDanmakuData : BaseDanmakuData {

    var danmakuId: Long = 0

    var text: String? = null

    var colorInfo: String? = null

    var flag: Int = 0

    /**
     * Any non-zero flag value counts as set, not just 1.
     */
    val isFlag: Boolean
        get() = flag != 0

    var mode: Int = 0

    var style: Int = 0

    var extraInfo: String? = null

    var rank: Int = 0

    var label: String? = null

    var adapter: BulletBase? = null

    var duration: Int = 0

    var lineIndex: Int = 0

    var priority: Int = 0

    var level: Int = 0

    var scale = 1.0f

    var alpha = 0

    var status: Int = 0

    /**
     * Copies only textColor, msgContext and isSendBySelf; every field declared here keeps its
     * default.
     */
    constructor(baseDanmakuData: BaseDanmakuData) : this() {
        this.textColor = baseDanmakuData.textColor
        this.msgContext = baseDanmakuData.msgContext
        this.isSendBySelf = baseDanmakuData.isSendBySelf
    }

    constructor()

    /**
     * Hash is danmakuId truncated to Int, so ids differing only above the low 32 bits collide.
     */
    override fun hashCode(): Int = danmakuId.toInt()

    override fun toString(): String {
        return ("GeneralData{"
                + "mId='" + danmakuId + "'"
                + "mText='" + msgContext + "'"
                + "mColorInfo='" + (adapter?.label ?: "") + "'"
                + "}")
    }

}
