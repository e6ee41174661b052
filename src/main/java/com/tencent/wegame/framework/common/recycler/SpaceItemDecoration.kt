/*
 * Sets only each child's left offset, chosen by adapter position.
 */
package com.tencent.wegame.framework.common.recycler

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing for a horizontal list: the first item starts leftSpace from the edge and every later item
 * is space after the one before it.
 */
class SpaceItemDecoration(private val space: Int, private val leftSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With space 8 and leftSpace 16, item 0 is 16 px in and the rest 8 px apart; a view
        // without an adapter position (-1) gets space.
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) leftSpace else space
    }
}
