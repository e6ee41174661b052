/*
 * An ItemDecoration that only reserves space. getItemOffsets puts a gap after each item, sized by
 * the drawable for its view type or by the default one, and edge gaps before the first and after
 * the last item, while onDraw paints nothing. The Builder loads drawables from resource ids and
 * passes them to the private constructor.
 */
package ui.list.decoration.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View

/**
 * List dividers made of drawables: one between items (or one per view type), and one before the
 * first and after the last item. The gap follows the drawable's size along the list's direction.
 */
class DividerDecorations private constructor(
    private val divider: Drawable?,
    private val typeDividers: SparseArray<Drawable>,
    private val edge: Drawable?
) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }

    class Builder(private val context: Context) {
        private var divider: Drawable? = null
        private val typeDividers = SparseArray<Drawable>()
        private var edge: Drawable? = null

        fun dividerDrawable(@DrawableRes id: Int): Builder {
            divider = ContextCompat.getDrawable(context, id)
            return this
        }

        fun typeDividerDrawable(viewType: Int, @DrawableRes id: Int): Builder {
            typeDividers.put(viewType, ContextCompat.getDrawable(context, id))
            return this
        }

        fun edgeDrawable(@DrawableRes id: Int): Builder {
            edge = ContextCompat.getDrawable(context, id)
            return this
        }

        fun build() = DividerDecorations(divider, typeDividers, edge)
    }

    private fun size(d: Drawable?, horizontal: Boolean): Int {
        if (d == null) return 0
        // Uses the width for a horizontal list and the height otherwise; a negative intrinsic
        // size, as drawables without one report, becomes 0, and so does a missing drawable.
        return Math.max(0, if (horizontal) d.intrinsicWidth else d.intrinsicHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view with no adapter position, such as one being removed, returns with outRect left as
        // it was passed in.
        if (position == RecyclerView.NO_POSITION) return
        val lm = parent.layoutManager
        // Only a LinearLayoutManager, or a subclass, set to HORIZONTAL counts as horizontal; every
        // other layout gets vertical offsets.
        val horizontal = lm is LinearLayoutManager && lm.orientation == LinearLayoutManager.HORIZONTAL
        val type = parent.adapter!!.getItemViewType(position)
        val start = if (position == 0) size(edge, horizontal) else 0
        // The last item takes the edge gap in place of a divider. For example, with three items, a
        // 2px divider and a 4px edge in a vertical list, item 0 gets 4 above and 2 below, item 1
        // gets 0 and 2, and item 2 gets 0 and 4.
        val end = if (position == count - 1) size(edge, horizontal) else size(typeDividers.get(type, divider), horizontal)
        if (horizontal) outRect.set(start, 0, end, 0) else outRect.set(0, start, 0, end)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The gaps are left showing the list's background; the drawables only give their size.
    }
}
