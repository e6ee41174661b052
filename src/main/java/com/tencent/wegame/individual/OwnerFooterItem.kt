/*
 * List footer item that, when tapped, opens the owner_main page for the bound user id through
 * OpenSDK.
 */
package com.tencent.wegame.individual

import android.app.Activity
import android.content.Context
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class OwnerFooterItem(context: Context, data: UserIdBean) : DataItem<UserIdBean>(context, data) {

    override fun getLayoutId() = R.layout.layout_individual_footer

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

        viewHolder.itemView.setOnClickListener {
            OpenSDK.peekInstance().handle(context as Activity, "${context?.resources?.getString(R.string.app_page_scheme)}://owner_main?userId=${data.getUserId()}")
        }
    }
}
