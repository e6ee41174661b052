package com.tencent.wegame.moment.models

/**
 * Codes are not in declaration order, so look up a type by its code, never by its ordinal.
 */
enum class FeedType(val code: Int) {
    // 图文
    POST(5),

    // H5
    ARTICLEH5(11),

    // UGC视频
    VIDEO_UGC(8),

    // 直播视频
    VIDEO_TVK(6),

    // 段子
    TEXT(4),

    // 转发
    FORWARD(7),

    // 多图
    GALLERY(10),

    //评测
    EVALUATION(1001)
}
