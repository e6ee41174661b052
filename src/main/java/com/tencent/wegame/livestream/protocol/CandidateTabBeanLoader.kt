/*
 * Loads a live-stream list page for a tab and, when that tab runs short, falls back to a candidate
 * tab. Each load reads the tab settings from the context and fetches from the current tab, or from
 * the candidate tab once it has been switched to. The page then passes through CurPageBeanMapper,
 * which may fetch and merge candidate items, before FinalResultConsumer or FinalErrorConsumer
 * reports to the callback. candidateEnabled is state shared across calls: a forward load clears
 * it, and CandidateMergeMapper sets it.
 */
package com.tencent.wegame.livestream.protocol

import app.adapter.core.ExtraSource
import app.log2.Logger.TaggedLogger
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Property

class CandidateTabBeanLoader : DataLoader {

    companion object {
        /**
         * CurPageBeanMapper compares this against the size of the shared total_live_beans set;
         * below it, the candidate tab is tried.
         */
        internal const val CANDIDATE_THRESHOLD = 20
    }

    internal var candidateEnabled = false //加载更多阶段只使用一个tab拉取

    override fun load(ctx: ExtraSource, isForward: Boolean, isRefresh: Boolean, externLoader: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val tabId = ctx.getExtra2<String>(Property.tab_id.name)
        val tabName = ctx.getExtra2<String>(Property.tab_name.name)
        val candidateTabId = ctx.getExtra2<String>(Property.candidate_tab_id.name)
        val tabType = ctx.getExtra2<Int>(Property.tab_type.name)
        val tagId = ctx.getExtra2<String>(Property.tag_id.name)
        val homePageFlag = ctx.getExtra2<Int>(Property.is_homepage_flag.name)
        val fragmentName = ctx.getExtra2<String>(Property.tab_fragment_name.name)

        val logger = TaggedLogger("live", "$fragmentName|$tabId")
        val totalLiveList = ctx.getExtra2<MutableSet<Long>>(
                "total_live_beans")

        if (isForward && isRefresh) {
            reportLiveTabPullDownToRefresh(tabId ?: "", tabType ?: -1)
        }

        // A non-empty tag id turns candidate switching off entirely, so every request keeps that
        // tag.
        val refreshCandidate = (tagId == null || tagId.isEmpty())
        if (isForward) {
            //前端分页时重置, 先从当前tab拉取
            candidateEnabled = false
        }

        // Example: after switching, a load-more sends candidateTabId with an empty tag id, while
        // the first argument stays tabId.
        fetchLiveList(tabId, //总请求使用当前tabId
                if (refreshCandidate && candidateEnabled) candidateTabId else tabId, //已切换候补时请求候补tabId
                if (refreshCandidate && candidateEnabled) "" else tagId, //已切换候补时tag_id置空
                homePageFlag, fragmentName,
                totalLiveList,
                isForward, externLoader)
                .flatMap(CurPageBeanMapper(this, logger, refreshCandidate, totalLiveList, candidateTabId, tabId, homePageFlag, fragmentName, tabName))
                .subscribe(FinalResultConsumer(logger, callback), FinalErrorConsumer(logger, callback))
    }
}
