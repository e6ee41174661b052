/*
 * Integer codes for feed item kinds, each exposed through its value property.
 */
package com.tencent.wegame.main.feeds

enum class FeedItemType(val value: Int) {
    ARTICLE(1),
    VIDEO(2),
    H5(3),
    NEW_GAME(4),
    OFFER_GAME(5),
    MEDIA_INFO(6),

    // 新游戏的 ViewVideo
    NEW_GAME_VIEW_VIDEO(104),
    EXP_GAME(105),
    MEYOU_CHANNEL(106);
}
