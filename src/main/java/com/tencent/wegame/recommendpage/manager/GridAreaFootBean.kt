/*
 * Data for a grid footer that has no child items and carries only a height.
 */
package com.tencent.wegame.recommendpage.manager

import app.adapter.group.ChildrenProvider
import java.util.Collections

class GridAreaFootBean(isFull: Boolean, val height: Int) : ChildrenProvider {

    override fun getChildren(): List<Any> =
        Collections.emptyList()
}
