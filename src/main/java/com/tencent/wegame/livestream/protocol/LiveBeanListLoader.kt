/*
 * Loads a live-stream list page for one tab, with no candidate-tab fallback. It reads the tab
 * settings from the context and fetches using the tab id for both id arguments and the tag id as
 * given. The result, or an unknown error, goes straight to the callback.
 */
package com.tencent.wegame.livestream.protocol

import app.adapter.core.ExtraSource
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Property

class LiveBeanListLoader : DataLoader {

    override fun load(ctx: ExtraSource, isForward: Boolean, isRefresh: Boolean, externLoader
    : Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val tabId = ctx.getExtra2<String>(Property.tab_id.name)
        val tabType = ctx.getExtra2<Int>(Property.tab_type.name)
        val tagId = ctx.getExtra2<String>(Property.tag_id.name)
        val homePageFlag = ctx.getExtra2<Int>(Property.is_homepage_flag.name)
        val fragmentName = ctx.getExtra2<String>(Property.tab_fragment_name.name)
        val totalLiveList = ctx.getExtra2<MutableSet<Long>>("total_live_beans")

        // Only a forward refresh is reported as pull-to-refresh; a missing id or type becomes an
        // empty string or -1.
        if (isForward && isRefresh) {
            reportLiveTabPullDownToRefresh(tabId ?: "", tabType ?: -1)
        }
        fetchLiveList(tabId,
                tabId,
                tagId, homePageFlag, fragmentName, totalLiveList,
                isForward, externLoader)
        .subscribe(LiveBeanSuccessConsumer(callback), LiveBeanErrorConsumer(callback))
    }
}
