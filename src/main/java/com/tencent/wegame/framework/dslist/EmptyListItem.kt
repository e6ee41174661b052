/*
 * Empty-state list row that drives a PageHelper over its root view. Depending on inherited
 * ResizableItem flags, it shows loading, an empty page or nothing.
 */
package com.tencent.wegame.framework.dslist

import android.content.Context
import android.view.View
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.dslist.ResizableItem
import com.tencent.wegame.dslist.setPullDownToRefresh
import com.tencent.wegame.framework.common.page.PageHelper

open class EmptyListItem(ctx: Context) : ResizableItem(ctx) {
    override fun getLayoutId(): Int
        = R.layout.layout_wg_empty_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val pageHelper =
            PageHelper(viewHolder.findView<View>(R.id.page_helper_root_view))
        // When sizeEnabled is false the helper is hidden, but applyFixedHeight still runs after
        // every branch.
        if (sizeEnabled) {
            if (autoSize) {
                pageHelper.showLoading()
            } else {
                // The first page (pageIndex 0) gets no action. On later pages, the action switches
                // the row to autoSize so rebinds show loading, shows loading at once and calls
                // setPullDownToRefresh(false).
                val errorAction: (() -> Unit)? = if (pageIndex == 0) null else {
                    {
                        autoSize = true
                        pageHelper.showLoading()
                        setPullDownToRefresh(false)
                    }
                }
                pageHelper.showEmpty(
                    pageIndex,
                    pageKey,
                    errorAction
                )
            }
        } else {
            pageHelper.hide()
        }
        applyFixedHeight(viewHolder.itemView)
    }
}
