package com.tencent.wegame.livestream

import android.support.annotation.Keep

@Keep
enum class Module {
    // 首页顶部推荐主播区
    first_recommend,
    // 关注主播列表外部区域
    my_follows_outside,
    // 关注主播列表详情区域（含主播管理列表）
    my_follows_detail,
    // 播出直播-横屏模式
    live_detail_landscape,
    // 播出直播-竖屏模式
    live_detail_portrait,
    // 直播卡片
    live_card,
    // 聊天室弹窗
    chat_room_pop,
}
