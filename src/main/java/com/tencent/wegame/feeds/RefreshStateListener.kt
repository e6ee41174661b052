/*
 * Callbacks for changes to pull-to-refresh availability and to the data.
 */
package com.tencent.wegame.feeds

interface RefreshStateListener {
    /**
     * 是否能够下拉刷新发生变化触发
     */
    fun onEnabledChanged(enabled: Boolean)

    /**
     * 数据发生变化触发
     */
    fun onDataChanged()
}
