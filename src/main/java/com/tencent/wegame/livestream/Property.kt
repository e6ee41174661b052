package com.tencent.wegame.livestream

import android.support.annotation.Keep

/**
 * Entry names serve as report and bundle keys through .name, so renaming one changes the key.
 */
@Keep
enum class Property{
    // 主播id
    id,

    // 直播中tab的key
    tab_id,

    candidate_tab_id,
    // 直播中tab的名字
    tab_name,
    // 直播中tab在tablist中的位置
    tab_pos,
    // 直播中tab的背景图url
    tab_bkg_url,
    // 直播中tab的分类标签id
    tag_id,
    // 直播中tab的分类标签name
    tag_name,
    // 直播中tab的标签是否为热门标签
    tag_hero_flag,
    // 当前tab的分类标签是否可以切换
    can_switch_label,
    // 英雄标签id
    hero_label_id,
    // 英雄标签名
    hero_label_name,
    // 英雄标签描述
    hero_label_desc,
    // 直播中tab的分类过滤文字是否颜色为黑色
    filter_tag_color_is_black,
    // 直播中tab对应的fragment名称
    tab_fragment_name,
    // 直播中tab的顶部是否需要闭合
    is_tab_header_closed,
    // 主播列表
    list,
    // 卡片或里列表
    pos,
    // 直播id
    live_id,
    // 直播类型
    live_type,
    // 游戏id
    game_id,
    // 赛事id
    season_id,
    // 赛程id
    program_id,
    // 赛程状态
    reason_code,

    // 操作名称，见不同的模块
    op_type,
    // 模块,见对应的枚举
    module,
    // 是否有推荐主播 's or 'n'
    has_recommend,
    // 推荐模块是否有主播在播 's or 'n'
    has_online,
    // 推荐模块是否有主播仅头像 's or 'n'
    has_offline,
    // 调用来源，弹出聊天室的来源
    from,
    // 网络类型 见枚举 ，unknow 表示未知，none表示无网络，wifi表示wifi，2g，3g，4g ，5g分别表示运行商网络和运行商代次
    net_type,
    // tab类型 0：首页 1：推荐 2：关注 4.体育 10.游戏 20.英雄 30.娱乐 40.萌宠
    tab_type,
    /**
     * Presumably reported as flags; the code gives no encoding.
     */
    is_online,
    is_follow,
    // 是否全屏 's or 'n'
    isFullSreen,
    // 游戏logo的id
    gameid,
    action,
    intent,
    // 是否展开全部面板 's or 'n'
    full_expand_flag,
    // 是否是 h5 独有
    is_web,
    // 版本号
    version,
    hide_add,
    // 主页面埋点
    is_homepage_flag

}
