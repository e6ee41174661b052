/*
 * Turns arbitrary bean objects into view holders through ViewBinderRegistry and adds each
 * resulting holder to the adapter by calling addHeader.
 */
package com.tencent.wegame.feeds

import android.content.Context
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry

class FeedsBeanAdapter(context: Context) : ObjectAdapter(context) {
    companion object {
    }

    fun addBean(bean: Any) {
        val holder = ViewBinderRegistry.createHolder(context, bean)
        // If the registry returns no holder, the bean is dropped without error.
        holder?.run {
            addHeader(holder)
        }
    }

    fun addBeans(beans: List<*>) {
        beans.forEach {
            // Null entries in the list are skipped.
            it?.run {
                addBean(it)
            }
        }
    }

}
