/*
 * Describes one article as the server returns it: text fields, owner info, nested FeedData
 * counters and a nested ExtData game summary, all filled by deserialization.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.OwnerInfo

@Keep
class ResponseArticlesInfo{
    var article_id: String? = null
    var cover: String? = null
    var title: String? = null
    var abstract: String? = null
    var ext_data: String? = null
    var send_date: String? = null
    var iid: String? = null
    var owner_info:OwnerInfo? = null
    var bg_icon:String? = null
    var feeds_data:FeedData? = null
    var content:String? = null
    /**
     * tag_list starts as an empty list rather than null, so it can be iterated without a null
     * check unless deserialization replaces it.
     */
    var tag_list:ArrayList<String> = arrayListOf()

    /**
     * FeedData has the same counter and flag fields as VideoDetailInfo; every Int starts at zero,
     * and the can_ flags are Ints, not Booleans.
     */
    @Keep
    class FeedData{
        var owner:String? = null
        var great_num:Int = 0
        var trend_num:Int = 0
        var hot_comm_num:Int = 0
        var in_comm_num:Int = 0
        var expose_num:Int = 0
        var can_great:Int = 0
        var can_trend:Int = 0
    }

    @Keep
    class ExtData{
        var game_id:String? = null
        var game_name:String? = null
        var desc:String? = null
        var score:String? = null
    }

}
