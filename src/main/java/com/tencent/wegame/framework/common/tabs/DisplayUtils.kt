package com.tencent.wegame.framework.common.tabs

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
}
