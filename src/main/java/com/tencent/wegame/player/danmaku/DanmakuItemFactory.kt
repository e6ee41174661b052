/*
 * Creates engine items from an item type: 100 becomes BulletNode, 102 becomes DanmakuTextItem, and
 * any other type gives null. These types match the cache entries that DanmakuController's cache
 * factory returns.
 */
package com.tencent.wegame.player.danmaku

import com.tencent.wegame.player.bullet.model.BulletNode

import danmaku.core.DanmakuCacheEntry
import danmaku.core.DanmakuFactory
import danmaku.core.DanmakuManager
import danmaku.model.Danmaku

/**
 * 基础弹幕,加载不同类型的弹幕
 */
object DanmakuItemFactory : DanmakuFactory {
    override fun createDanmaku(manager: DanmakuManager, itemType: Int): Danmaku<*, *>? {
        return when (itemType) {
            100 -> {
                BulletNode(manager)
            }
            102 -> {
                DanmakuTextItem(manager)
            }
            else -> {
                null
            }
        }
    }
}
