/*
 * Adds spacing around grid cells by setting each child view's own padding rather than filling
 * outRect, so outRect keeps whatever RecyclerView passed in.
 */
package com.tencent.wegame.mediapicker

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ItemSpacingDecoration(private val spanCount: Int, private var spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * Cells are numbered row by row, and a spanCount of 0 or less leaves the padding untouched.
     * With spanCount 3, position 4 is row 1, column 1, so it gets padding (0, 0, spacing,
     * spacing). Only row 0 gets top padding and only column 0 gets left padding.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (spanCount <= 0) {
            // 非网格样式，直接返回
            return
        }
        // 获取item layout参数
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // 当前item的position
        val curPosition = parent.getChildAdapterPosition(view)
        // 当前item在第几行
        val rowNum = curPosition / spanCount
        // 当前item在第几列
        val columnNum = curPosition % spanCount
        // 处理top,第一行top才有，其他行不管
        val top = if (rowNum == 0) spacing else 0
        // 处理left，第一列left才有，其他列不管
        val left = if (columnNum == 0) spacing else 0
        // 处理right，每列都有
        val right = spacing
        // 处理bottom，每列都有
        val bottom = spacing
        // 给item设置padding
        view.setPadding(left, top, right, bottom)
    }
}
