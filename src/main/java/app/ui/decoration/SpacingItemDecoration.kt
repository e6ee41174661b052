/*
 * Spaces RecyclerView items horizontally by writing left and right margins into each child's
 * layout params, and optionally forces a fixed width. The base call leaves the offset rect at
 * zero. The nested Builder collects offsets and spacing, and build copies them into a new
 * decoration.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

open class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    var firstOffset: Int = 0
    var lastOffset: Int = 0
    /**
     * Spacing is split as spacing / 2 on each side, so two neighbours end up spacing apart. Odd
     * values lose a pixel: 9 gives 4 + 4.
     */
    var spacing: Int = 0
    var itemWidth: Int = 0
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val count: Int? = parent.adapter?.itemCount
        var left: Int
        var right: Int
        // With 3 items, firstOffset 16, spacing 10 and lastOffset 24, position 0 gets left 16 and
        // right 5, position 1 gets 5 and 5, and position 2 gets 5 and 24. A single item only ever
        // takes this branch.
        if (index == 0) {
            left = firstOffset
            right = spacing / 2
        } else {
            left = spacing / 2
            if (index == count!! - 1) {
                right = lastOffset
            } else {
                right = spacing / 2
            }
        }
        // The cast requires RecyclerView.LayoutParams, and the top and bottom margins are reset to
        // 0.
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.setMargins(left, 0, right, 0)
        if (itemWidth > 0) {
            params.width = itemWidth
        }
        view.layoutParams = params
        super.getItemOffsets(outRect, view, parent, state)
    }

    open class Builder(context: Context) {
        private var firstOffset: Int = 0
        private var lastOffset: Int = 0
        private var spacing: Int = 0
        private var itemWidth: Int = 0

        fun setFirstOffset(firstOffset: Int): Builder {
            this.firstOffset = firstOffset
            return this
        }

        fun setLastOffset(lastOffset: Int): Builder {
            this.lastOffset = lastOffset
            return this
        }

        fun setSpacing(spacing: Int): Builder {
            this.spacing = spacing
            return this
        }

        /**
         * Each call returns a separate decoration, so later setter calls do not change decorations
         * already built.
         */
        fun build(): SpacingItemDecoration {
            val decoration = SpacingItemDecoration()
            decoration.firstOffset = firstOffset
            decoration.lastOffset = lastOffset
            decoration.spacing = spacing
            decoration.itemWidth = itemWidth
            return decoration
        }
    }
}
