/*
 * Picks one StreamUrl: groups entries by rate_level, takes the second-lowest level's group when
 * enablePip (lowest if only one level) or else the lowest, and prefers an flv entry over the
 * group's last.
 */
@file:JvmName("StreamUrlSelector")

package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.livestream.protocol.StreamUrl

fun getStreamUrl(enablePip: Boolean, streamUrls: List<StreamUrl>): StreamUrl {
    return pickStreamUrl(enablePip, streamUrls)
}

/**
 * 规则：
 *  1. 按 rate_level 分组，并将 rate_level 升序排列
 *  2. enablePip 为 true 时取第二个 rate_level 的分组（没有则取第一个），否则取第一个 rate_level 的分组
 *  3. 组内优先取扩展名为flv的地址
 *
 */
private fun pickStreamUrl(enablePip: Boolean, streamUrls: List<StreamUrl>): StreamUrl {
    val groupStreamUrls = streamUrls.groupBy { it.rate_level }
    val sortedRateLevelSet = groupStreamUrls.keys.sortedWith { p0, p1 ->
        compareValues(p0, p1)
    }
    // Throws on an empty list, so callers must pass at least one URL.
    val lowest = sortedRateLevelSet.first()
    val secondLowest = sortedRateLevelSet.getOrNull(1)
    // Levels {2,0}: pip picks 2, otherwise 0.
    val groupStreamUrl = groupStreamUrls[if (enablePip) (secondLowest ?: lowest) else lowest]!!
    return groupStreamUrl.find { it.ext == "flv" } ?: // 1. 扩展名为flv
    groupStreamUrl.last() // 2. 否则取该组的最后一个
}
