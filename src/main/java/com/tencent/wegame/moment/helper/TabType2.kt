package com.tencent.wegame.moment.helper

/**
 * The value must match GameTab.type as sent in the tab data.
 */
enum class TabType2(val value: Int) {
    MOMENT(0),//动态
    INFO(1),//资讯
    DATA(2),//战绩
    GAME(3)//游戏
}
