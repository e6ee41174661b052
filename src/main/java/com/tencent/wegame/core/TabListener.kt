/*
 * Lets the UI show which tab index the presenter selected.
 */
package com.tencent.wegame.core

interface TabListener {

    /**
     * 选中tab
     */
    fun onTabSelected(index: Int)
}
