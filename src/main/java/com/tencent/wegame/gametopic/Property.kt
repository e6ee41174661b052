package com.tencent.wegame.gametopic

import android.support.annotation.Keep

@Keep
enum class Property {
    game_id,//游戏ID
    topic_id,//话题ID
    from,//来源
    tab_fragment_name,//话题tab名
    topic_title,//话题名称

    tab_id,//tab的ID
    tab_name,//tab的名称
    tab_bean,
    tab_type,//tab的类型
    tab_pos,//tab的位置

    can_switch_label,
    tag_id,
    filter_tag_color_is_black
}
