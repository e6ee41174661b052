/*
 * Wraps a SearchNavigator as a list data item whose view comes from the compensate layout; it adds
 * no binding of its own.
 */
package com.tencent.wegame.search.render

import android.content.Context
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.navigation.SearchNavigator
import app.adapter.data.DataItem

class SearchCompensateItem(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {

  override fun getLayoutId(): Int {
    return LayoutResourceIds.item_view_search_compensate_6
  }
}
