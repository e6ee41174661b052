/*
 * Result of RequestSearchGameProtocol.search: one page of GameInfo entries with its page index,
 * page size and total count.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

/**
 * code : 0
 * logic_cost : 23
 * result : {
 * 返回值
 * result : 0
 * 起始页码
 * start_page : 0
 * 总数
 * total_count : 2
 * 每页个数
 * count_per_page : 5
 * 游戏列表
 * game_list : [{"game_id":"567912359705747456","game_name":"王者荣耀","tag_list":[{"name":"热门","num":1}],"top_class":"动作射击","third_class":"SOC","poster_url_v":"","original_price":10000000,"cur_price":1000,"currency":"￥","discount_type":0,"discount_name":"","accuracy":65,"game_type":1,"bought_flag":false,"publish_time":"2019-05-17"}]
 * }
 */
@Keep
class SearchGameResponse {
    /**
     * Stays -1 unless the body sets it.
     */
    var result: Int = -1
    var start_page: Int = 0
    var total_count: Int = 0
    var count_per_page: Int = 20
    /**
     * Starts as an empty list but is typed nullable, so a payload with game_list null leaves it
     * null and readers must handle that.
     */
    var game_list: List<GameInfo>? = ArrayList()
}
