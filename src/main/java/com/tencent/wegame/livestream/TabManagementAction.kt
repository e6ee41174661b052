/*
 * Names the user actions on the followed-anchor management page. @Keep keeps the constant names
 * intact under shrinking.
 */
package com.tencent.wegame.livestream

import android.support.annotation.Keep

@Keep
enum class TabManagementAction{
    // 点编辑按钮进入关注主播管理页
    click_edit_btn,
    // 长按主播进入关注主播管理页
    longclick_to_enter_edit,
    // 在关注主播管理页拖动关注主播重新排序
    drag_my_to_reorder,
    // 关注主播移至未关注主播
    move_my_to_other,
    // 从未关注主播区将主播移动至关注主播区域,移动成功数
    move_other_to_my,
    // 点击完成按钮退出关注主播管理页
    click_done_btn
}
