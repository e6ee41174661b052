/*
 * Stateless factory that wraps an IsSelfBean in a HeaderItem for the list adapter.
 */
package com.tencent.wegame.individual

import android.content.Context
import app.adapter.data.ItemFactory

object HeaderViewFactory : ItemFactory<IsSelfBean> {
    override fun createItem(context: Context, data: IsSelfBean): HeaderItem {
        return HeaderItem(context, data)
    }
}
