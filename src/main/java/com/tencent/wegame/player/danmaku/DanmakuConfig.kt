/*
 * Cache entry holding a danmaku's alpha, which defaults through DanmakuLog to 255.
 */
package com.tencent.wegame.player.danmaku

import danmaku.core.DanmakuCacheEntry
import danmaku.core.DanmakuLog

class DanmakuConfig : DanmakuCacheEntry {
    var alpha: Int = DanmakuLog.getInt("BULLET_DEFAULT_ALPHA", 255)
}
