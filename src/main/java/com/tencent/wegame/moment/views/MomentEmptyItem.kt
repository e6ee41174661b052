/*
 * Empty-list item using the moment empty layout, with its page key set from a string resource on
 * each bind.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.EmptyListItem
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import app.adapter.core.ItemViewHolder

class MomentEmptyItem(context: Context) : EmptyListItem(context) {
    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_moment_empty_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // Assigned before super.bindView, so the base binding already sees this key when it runs.
        pageKey = ResourceUtils.getString(
                MomentStrings.devep_moment_empty_item
        )
        super.bindView(viewHolder, position)
    }
}
