/*
 * Holds one tab's data, its normal and selected icons, the combined StateListDrawable, and the
 * load results that TabIconLoader appends.
 */
package com.tencent.wegame.moment.helper

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import com.tencent.wegame.moment.models.GameTab

class TabState {
    // 标签数据
    var tab: GameTab? = null
    // 正常状态图标
    var normalDrawable: BitmapDrawable? = null
    // 选中状态图标
    var selectedDrawable: BitmapDrawable? = null
    // 状态列表图标
    var stateDrawable: StateListDrawable? = null
    // 加载结果
    val loadResults = mutableListOf<Boolean>()

    /**
     * 是否加载完成
     */
    fun isComplete(): Boolean {
        // Two results means both icons have been attempted; >= also accepts extra results.
        return loadResults.size >= 2
    }

    /**
     * 是否所有图标都加载成功
     */
    fun isAllLoaded(): Boolean {
        if (!isComplete()) return false
        // For example, [true, false] gives false.
        return loadResults.all { it }
    }
}
