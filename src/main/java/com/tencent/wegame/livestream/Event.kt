/*
 * Lists the reporting events of the live stream feature. Each constant pairs a snake_case name
 * with the fixed code string kept in value, which is the code reported for that event rather than
 * the ordinal. Reordering constants therefore leaves the codes unchanged, while editing a value
 * string changes what is reported for that event.
 */
package com.tencent.wegame.livestream

import android.support.annotation.Keep

@Keep
enum class Event(val value: String) {
    // 直播主tab-播出直播曝光
    tab_expose         ("03007001"),
    // 直播中卡片列表曝光
    live_card_list_expose("03007003"),
    // 观看历史曝光
    watch_list_expose("03003002"),
    // 直播中卡片点击进入聊天室
    live_card_click_enter_chat_room("03007005"),
    // 直播中卡片开关音量
    live_card_toggle_volume("03007006"),
    // 是否有人推荐tab或者关注tab曝光
    recommend_or_follow_module_expose("03006004"),
    // 推荐主播或关注主播列表曝光
    recommend_or_follow_anchor_list_expose("03006005"),
    /**
     * This constant has no description comment. Its code 03009001 differs from
     * live_main_tab_click_to_refresh's 03009002 only in the last digit, so the two are easy to
     * swap when editing.
     */
    tab_switch         ("03009001"),
    // 观看历史列表展开曝光
    toolbar_click_history("03003001"),
    // 点击观看历史主播卡片(进入直播)
    watch_item_click_enter_chat_room("03003003"),
    // 进入聊天室(直播中)
    chat_room_visit("03010005"),
    // 关注推荐主播（从直播中）
    click_subscribe_anchor("03010006"),
    // 点击关注主播头像（推荐主播）
    click_anchor_head("03006001"),
    // 点击关注主播头像（关注主播）
    click_see_my_all_anchors("03006010"),
    // 点击“试试更多推荐直播”
    click_try_more_recommend_anchors("03004001"),
    // 关注后播出直播
    enter_live_viewpager_with_subscribe("03004007"),
    // 直接点击主播头像进入播出直播
    enter_live_viewpager_without_any_actions("03004006"),
    // 发送了弹幕曝光（目前只有聊天室中登录状态可以发送弹幕时曝光）
    chat_room_send_danmu("03010001"),
    // 发送弹幕成功
    chat_room_send_danmu_suc("03010004"),
    // 聊天室竖屏模式曝光
    chat_room_portrait_expose          ("03010025"),
    // 聊天室横屏模式曝光
    chat_room_landscape_expose         ("03010026"),
    // 聊天室中用户引导曝光
    chat_room_user_guide_expose        ("03010016"),
    // 观看视频时发生锁定横屏按钮点击
    chat_room_click_lock_landscape     ("03010013"),
    // 点击了[弹幕]收起或展开弹幕
    chat_room_toggle_danmu             ("03010014"),
    // 点击分辨率切换按钮
    chat_room_switch_resolution        ("03010024"),
    // 调整音量
    chat_room_change_volume            ("03010017"),
    // 调整亮度
    chat_room_change_brightness        ("03010018"),
    // 点击播放暂停按钮（聊天室中）
    chat_room_play_or_pause            ("03010012"),
    // 切换到横屏模式（简易横屏模式）
    chat_room_switch_to_landscape      ("03010008"),
    // 点返回按钮（返回竖屏模式）
    chat_room_back_to_portrait         ("03010015"),
    // 点击进入游戏详情页
    chat_room_click_enter_game_detail  ("03010029"),
    // 点击了聊天室中的设置按钮
    chat_room_click_settings           ("03010019"),
    // 点击了聊天室中的更多按钮
    chat_room_click_more             ("03010009"),
    // 设置弹幕播放速度
    chat_room_seek_danmu_speed         ("03010021"),
    // 设置弹幕大小
    chat_room_seek_danmu_size          ("03010020"),
    // 切换弹幕显示位置
    chat_room_switch_danmu_showpos     ("03010022"),
    // 视频中的ei参数曝光
    chat_room_page_ei                  ("03010033"),

    // 直播tab 下拉刷新
    live_tab_pull_down_to_refresh ("03004009"),

    // 点管理入口展开管理页
    live_tab_management_entry_click("03005004"),
    // “关注主播管理”动作
    live_tab_management_action     ("03005006"),

    // 弹出通知权限提示弹窗
    live_open_notification_entry_click ("03006021"),



    // 直播卡片“关注”按钮在未登录/未关注时点击的pop弹窗曝光
    live_card_follow_btn_popup ("03007021"),
    // 直播卡片点“游戏标签”数
    live_card_game_label_click ("03007022"),
    // 直播tab主tab点击刷新提示数（手动点击刷新或自动刷新）
    live_main_tab_click_to_refresh ("03009002"),
    // 聊天室关注按钮点击
    live_chat_room_follow_pop_show ("03010031"),
    // 聊天室分享按钮点击
    live_chat_room_share_click  ("03010032"),
    // 直播中Tab翻牌
    live_card_right_bottom_corner_label_click ("03007023"),

    // 点击标签
    live_tab_label_click ("03008022"),
    // 点击英雄标签
    live_tab_hero_label_click ("03008025"),
    // 点击"全部"
    live_tab_hero_all_label_click ("03008027"),

    // 展开赛程
    match_program_list_expand ("03011006"),
    // 已结束赛程回看按钮
    match_program_over_replay_click ("03011007"),
    // 未开始赛程预约按钮
    match_program_future_subscribe_click ("03011008"),
    // 正在直播赛程切换lvie和回看
    match_program_playing_switch_click ("03011009"),
    // 直播tab导航区域图标红点
    live_tab_red_point_show ("03004013"),
    // 直播tab导航区域图标红点点击
    live_tab_red_point_click ("03004014"),
}
