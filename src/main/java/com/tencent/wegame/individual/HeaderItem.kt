/*
 * List header item that shows a moment heading whose text is chosen by the IsSelfBean flag.
 */
package com.tencent.wegame.individual

import android.content.Context
import android.widget.TextView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class HeaderItem(context: Context, data: IsSelfBean) : DataItem<IsSelfBean>(context, data) {
    override fun getLayoutId(): Int {
        return R.layout.layout_individual_header
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.itemView?.findViewById<TextView>(R.id.individual_header)?.apply {
            // isSelf true picks R.string.tamoment and false picks R.string.mymoment; the ?. calls
            // skip binding if the layout has no individual_header view.
            text = ResourceUtils.getString(if (data.isSelf()) R.string.tamoment else R.string.mymoment)
        }
    }
}
