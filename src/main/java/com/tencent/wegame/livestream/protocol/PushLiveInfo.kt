package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

/**
 * Plain field names double as the JSON keys, so renaming a property changes the wire format.
 */
@Keep
class PushLiveInfo {
    //直播间号
    var live_id: Long = 0L
    //频道号
    var room_identify: Long = 0
    //在线人数
    var user_num: Int = 0
    //关注数
    var follow_num: Long = 0L
    //频道名称
    var room_name: String = ""
    //子游戏名称
    var game_name: String = ""
    //游戏id
    var game_id: Int = 0
    //是否开播
    var is_opened: Int = 0
    //主播nickname
    var owner_name: String = ""
    //头像图片地址
    var owner_pic: String = ""
    //直播间封面
    var room_pic: String = ""
    //频道类型
    var live_type: Int = 0
    //权重
    var weight: Int = 0
    //置顶信息
    var show_seq: Int = 0
    //扩展信息
    var extra_info: String = ""
    //频道信鸽开关
    var close_xinge: Int = 0
    //上次开播时间
    var last_start_time: Long = 0
}
