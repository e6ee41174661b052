/*
 * Lists two feeds sources, each carrying a fixed integer value.
 */
package com.tencent.wegame.search

enum class FeedsSource(val value:Int) {
    FeedsSourceGameZone(10000),
    FeedsSourceRecommend(20000)
}
