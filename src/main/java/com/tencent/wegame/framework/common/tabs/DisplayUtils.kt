/*
 * A process-wide singleton: one height shared by every caller, plus an sp-to-pixel helper.
 */
package com.tencent.wegame.framework.common.tabs

import android.content.Context
import android.util.TypedValue

/**
 * Holds the main tab bar's measured height (px), recorded by the main screen once the bar is laid
 * out; 0 until then.
 */
object DisplayUtils {
    private var tabBarHeight: Int = 0

    fun setTabBarHeight(height: Int) {
        tabBarHeight = height
    }

    fun getTabBarHeight(): Int = tabBarHeight

    /**
     * Uses the scaled density, so the font size setting counts, and truncates: 14 sp at 2.75 gives
     * 38.5, then 38.
     */
    fun sp2px(context: Context, sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
}
