/*
 * Per-item statistics carried in VideoDetailResponse.data; time starts at 0L, every counter and
 * can_ flag at zero, and the strings at null.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class VideoDetailInfo{
    var time:Long = 0
    var data:String? = null
    var owner:String? = null
    var great_num:Int = 0
    var trend_num:Int = 0
    var hot_comm_num:Int = 0
    var in_comm_num:Int = 0
    var expose_num:Int = 0
    var can_great:Int = 0
    var can_trend:Int = 0
    var send_date:String? = null
}
