/*
 * Sets the gaps between grid cells: every cell gets a top gap of spacing pixels, and cells in the
 * last row also get the same gap at the bottom.
 */
package com.tencent.wegame.face.presenter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, includeEdge: Boolean)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // Index of the last row. For example, 17 items with spanCount 8 give (17-1)/8 = 2; an
        // empty adapter gives 0.
        val bottomRow = if(parent.adapter!!.itemCount > 0) (parent.adapter!!.itemCount - 1) / spanCount else 0
        // Despite its name, this value is the item's row index, not its column.
        val column = position / spanCount

        outRect.top = spacing
        if (column == bottomRow) {
            outRect.bottom = spacing
        }
    }
}
