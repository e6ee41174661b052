/*
 * Stateless factory that wraps a UserIdBean in an OwnerFooterItem for the list adapter.
 */
package com.tencent.wegame.individual

import android.content.Context
import app.adapter.data.ItemFactory

object FooterViewFactory : ItemFactory<UserIdBean> {
    override fun createItem(context: Context, data: UserIdBean): OwnerFooterItem {
        return OwnerFooterItem(context, data)
    }
}
