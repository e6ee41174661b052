/*
 * Derives the tab grid's pixel spacing from dimension resources, computing each value once on
 * first access and then caching it. The text margins are the negated flag and circle offsets. The
 * right and bottom margins and the horizontal list paddings subtract those margins, so reading
 * them first resolves the margins they depend on.
 */
package com.tencent.wegame.livestream.tabmanagement

import com.tencent.wegame.core.AppContextHolder2 as AppContextHolder
import com.tencent.wegame.livestream.DimenResIds

/**
 * Spacing of the tab management grid, resolved lazily from dimension resources.
 */
object TabGridSpacing {

    val textMarginLeft: Int by lazy {
        // The non-null assertion throws if no context is available on first access, and a lazy
        // initializer that throws runs again on the next read.
        val context = AppContextHolder.onKickOff()!!
        0 - context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_left_flag_offset_left)
    }

    val textMarginTop: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        // The larger of two negated offsets keeps the smaller offset: top offsets 4 and 6 give -4.
        Math.max(
            0 - context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_left_flag_offset_top),
            0 - context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_right_circle_offset_top)
        )
    }

    val textMarginRight: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        // A column gap of 10 with a left offset of 4 gives 10 - (-4) = 14.
        context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_column_gap) - textMarginLeft
    }

    val textMarginBottom: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_row_gap) - textMarginTop
    }

    val listPaddingLeft: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_padding_h) - textMarginLeft
    }

    val listPaddingRight: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        // A padding of 16 with a right margin of 14 gives 2, and a margin larger than the padding
        // makes this negative.
        context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_padding_h) - textMarginRight
    }

    val listPaddingTop: Int by lazy {
        0
    }

    val listPaddingBottom: Int by lazy {
        val context = AppContextHolder.onKickOff()!!
        context.resources.getDimensionPixelSize(DimenResIds.live_tab_grid_padding_v)
    }
}
