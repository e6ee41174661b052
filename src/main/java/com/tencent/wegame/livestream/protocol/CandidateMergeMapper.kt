/*
 * Merges a candidate tab's page into the current page: on success it appends the new items to the
 * current page's list in place and returns that same current page, so downstream sees one combined
 * result.
 */
package com.tencent.wegame.livestream.protocol

import io.reactivex.functions.Function

class CandidateMergeMapper(private val mapper: CurPageBeanMapper,
                           private val curPage: LiveBeanSourceResult) : Function<LiveBeanSourceResult, LiveBeanSourceResult> {
    override fun apply(newPage: LiveBeanSourceResult): LiveBeanSourceResult {
        mapper.logger.warn("[getCurPageBeans] <<<<<<<< try to use candidate tab ${mapper.candidateTabId}, newPage=$newPage")

        // Mutated in place; the new page's wrapper object is dropped after its items are copied.
        val beanList = curPage.data!!
        if (newPage.errorCode == 0) {
            //是否插入分界线
            if (beanList.items.isNotEmpty() && newPage.data?.items?.isNotEmpty() == true) {
                // A split bean is added only when both sides have items, so an empty current page
                // gets no divider.
                beanList.items.add(LiveCandidateSplitBean().apply { tabName = mapper.tabName ?: "" })
            }
            beanList.items.addAll(newPage.data?.items ?: listOf<Any>())
            beanList.hasMore = newPage.data?.hasMore ?: false
            beanList.pageKey = newPage.data?.pageKey
            // From now on, load-more calls on the loader request the candidate tab; if the code is
            // non-zero, the current page is returned unchanged.
            mapper.loader.candidateEnabled = true
        }

        return this.curPage
    }
}
