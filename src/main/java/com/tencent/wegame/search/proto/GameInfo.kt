/*
 * Holds one game entry as the search replies return it: SearchGameResponse.game_list and
 * SearchUniversalResponse.games both carry lists of it, and each entry may nest GameTag labels and
 * an ItemReleaseConfig. Every field is mutable and has a default, so a key missing from the
 * payload keeps that default when the object is built through its no-argument constructor.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class GameInfo {
    /**
     * 游戏id
     */
    var game_id: String = ""

    /**
     * 游戏名称
     */
    var game_name: String = ""

    /**
     * 游戏标签
     */
    var tag_list: List<GameTag>? = null

    /**
     * 一级分类
     */
    var top_class: String = ""

    /**
     * 二级分类
     */
    var third_class: String = ""

    /**
     * poster_vert地址
     */
    var poster_url_v: String = ""

    /**
     * 游戏原价
     */
    var original_price: Int = 0

    /**
     * 游戏现价
     */
    var cur_price: Int = 0

    /**
     * 货币单位
     */
    var currency: String = ""

    /**
     * 打折活动的类型
     */
    var discount_type: Int = 0

    /**
     * 打折活动的名字
     */
    var discount_name: String = ""

    /**
     * 我的游戏的准确度
     */
    var accuracy: Int = 0

    /**
     * 游戏类型
     */
    var game_type: Int = -1

    /**
     * 是否购买了
     */
    var bought_flag: Boolean = false

    /**
     * 游戏发行时间
     */
    var publish_time: String = ""

    /**
     * 是否显示推荐率
     */
    var recommend_ratio_visible: Boolean = false

    /**
     * 推荐率
     */
    var recommend_ratio: Int = 0

    /**
     * 发行时间未定标志
     */
    var release_time_unsure: Int = 0

    /**
     * 发行配置
     */
    var release_config: ItemReleaseConfig? = null
}
