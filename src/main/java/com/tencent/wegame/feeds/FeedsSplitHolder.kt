/*
 * List item for FeedsSplitEntity. Clicking it scrolls the entity's refreshable list to position 0,
 * posts finishRefresh to AppMainHandler, then calls the scroll-to-top listener.
 */
package com.tencent.wegame.feeds

import android.content.Context
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType

@ViewItemType(viewDataEntityClazz = FeedsSplitEntity::class, viewDataEntityParamName = "", viewDataEntityParamValue = "")
class FeedsSplitHolder(context: Context, newFeedsSplitEntity: FeedsSplitEntity) : BaseItemView<FeedsSplitEntity>(context, newFeedsSplitEntity) {

    override fun getLayoutId(): Int {
        return data.height
    }


    override fun onClick2() {
        // If the view, its recycler view or the listener is null, only that step is skipped.
        data.refreshableView?.recyclerView?.scrollToPosition(0)
        AppMainHandler.post {
            data.refreshableView?.finishRefresh()
        }
        data.scrollToTopListener?.scrollToTop()
    }


}
