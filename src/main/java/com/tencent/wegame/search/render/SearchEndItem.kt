/*
 * Wraps a search navigator as a list item that shows its end text in a plain TextView.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.widget.TextView
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.navigation.KeywordRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder

class SearchEndItem(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {

  /**
   * The cast throws ClassCastException at construction if bean is not a KeywordRoute.
   */
  private val endBean : KeywordRoute = bean as KeywordRoute

  override fun getLayoutId(): Int {
    return LayoutResourceIds.item_view_search_end
  }

  override fun bindView(viewHolder: ItemViewHolder, position: Int) {
    // The layout's root view must be a TextView for this cast to succeed.
    val view = viewHolder.itemView as TextView
    view.text = endBean.end
  }
}
