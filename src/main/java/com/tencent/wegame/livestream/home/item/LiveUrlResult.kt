package com.tencent.wegame.livestream.home.item

/**
 * Pairs a live stream URL with its integer free-flow flag.
 */
data class LiveUrlResult(val url: String, val freeFlowFlag: Int)
