package com.tencent.wegame.moment.helper

/**
 * 标签页准备完成监听器
 *
 */
interface TabsReadyListener {
    /**
     * 标签页准备完成
     */
    fun onTabsReady(tabs: ArrayList<TabState>)
}
