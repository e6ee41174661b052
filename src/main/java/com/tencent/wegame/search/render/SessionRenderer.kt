/*
 * Renders a section header: the session text followed by its index in full-width parentheses.
 * alignNumber shifts the number view so that it starts right after the text. The shift is measured
 * on every bind, but the parenthesis correction is measured only once per renderer and kept in
 * measuredOffset.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.SearchResourceIds
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.navigation.SessionRoute

class SessionRenderer(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {
    private val sessionBean: SessionRoute = bean as SessionRoute
    /**
     * Zero means not yet measured; on first use it holds half the width of the full-width "（", and
     * later binds of this renderer reuse it.
     */
    private var measuredOffset = 0

    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_session
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val session = viewHolder.findView<TextView>(SearchResourceIds.session)
        session.text = sessionBean.session

        val number = viewHolder.findView<TextView>(SearchResourceIds.number)
        number.text = "（${sessionBean.index}）"
        alignNumber(number)
    }

    private fun alignNumber(view: TextView) {
        // Fresh params on every bind replace any earlier margin. Because they are FrameLayout
        // params, the number view's parent is expected to be a FrameLayout.
        var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (measuredOffset == 0) {
            measuredOffset = (view.paint.measureText("（") / 2).toInt()
        }

        // Margin = session text width + 18 dp - half the "（" width, all measured with the number
        // view's paint, so it matches only while both views share a text style. Example: text 100
        // px wide, 18 dp = 54 px at density 3, and "（" 30 px wide give 100 + 54 - 15 = 139 px.
        params.leftMargin = view.paint.measureText(sessionBean.session).toInt() + WindowUtil.dpToPx(context, 18f) - measuredOffset

        view.layoutParams = params
    }
}
