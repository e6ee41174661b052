/*
 * Enumerates the feed kinds, each paired with a fixed numeric id read through getTypeId.
 */
package com.tencent.wegame.main.feeds.entity

enum class FeedType(private val typeId: Int) {
    ArticalNews(1),
    VideoNews(2),
    LiveChannel(3),
    WeeklyReport(4),
    OpActivity(5),
    GameCard(6),
    GameGroup(7),
    /**
     * The ids are not ordinals (ArticalNews is ordinal 0 but id 1), and they jump from 7 to 10.
     */
    ThreeImageType(10),
    TopicType(11)
    ;

    fun getTypeId(): Int {
        return typeId
    }
}
