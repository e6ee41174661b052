/*
 * Adds a fixed gap between RecyclerView items by offsetting every item except the first: the left
 * edge in a horizontal list, the top edge in a vertical one. Example: with spacing 8 in a
 * horizontal list, positions 1 and 2 get a left offset of 8 and position 0 gets none.
 */
package com.tencent.wegame.livestream

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

class SpaceItemDecoration(
    private val orientation: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (outRect != null && view != null && parent != null) {
            // A view without an adapter position yields -1, which the pos > 0 checks treat like
            // the first item and give no gap.
            val pos = parent.getChildAdapterPosition(view)
            if (orientation == LinearLayout.HORIZONTAL) {
                outRect.left = when {
                    pos > 0 -> spacing
                    else -> 0
                }
            } else if (orientation == LinearLayout.VERTICAL) {
                outRect.top = when {
                    pos > 0 -> spacing
                    else -> 0
                }
            }
        }
    }
}
