/*
 * A callback that receives the index of the tab that was chosen.
 */
package com.tencent.wegame.search

interface TabSelectionListener {
    fun onTabSelected(tabIndex: Int)
}
