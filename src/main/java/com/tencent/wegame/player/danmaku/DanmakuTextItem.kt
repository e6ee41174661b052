/*
 * Danmaku model for one text comment, carrying BaseDanmakuData and an optional DanmakuConfig.
 * DanmakuTextDrawer reads its alpha when painting it.
 */
package com.tencent.wegame.player.danmaku

import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import danmaku.model.BaseDanmaku
import danmaku.core.DanmakuManager

class DanmakuTextItem(danmakuContext: DanmakuManager) : BaseDanmaku<BaseDanmakuData, DanmakuConfig>(danmakuContext) {
    init {
        Integer.valueOf(0)
    }

    /**
     * Fully opaque when no config is attached.
     */
    val alpha: Int
        get() = config?.alpha ?: 255

    override fun type(): Int {
        return 102
    }

    override fun reset() {
        super.reset()
        config?.let { Integer.valueOf(it.alpha) }
    }
}
