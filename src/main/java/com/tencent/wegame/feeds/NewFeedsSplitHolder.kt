/*
 * List item for NewFeedsSplitEntity. Clicking it scrolls the entity's refreshable list to position
 * 0, posts finishRefresh to AppMainHandler, then calls the scroll-to-top listener.
 */
package com.tencent.wegame.feeds

import android.content.Context
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType

@ViewItemType(viewDataEntityClazz = NewFeedsSplitEntity::class, viewDataEntityParamName = "", viewDataEntityParamValue = "")
class NewFeedsSplitHolder(context: Context, private val newFeedsSplitEntity: NewFeedsSplitEntity) : BaseItemView<NewFeedsSplitEntity>(context, newFeedsSplitEntity) {

    override fun getLayoutId(): Int {
        return newFeedsSplitEntity.height
    }


    override fun onClick2() {
        data.refreshableView?.recyclerView?.scrollToPosition(0)
        // Each step is skipped when its entity field is null, and finishRefresh runs later through
        // the handler rather than inline.
        AppMainHandler.post {
            data.refreshableView?.finishRefresh()
        }
        data.scrollToTopListener?.scrollToTop()
    }


}
