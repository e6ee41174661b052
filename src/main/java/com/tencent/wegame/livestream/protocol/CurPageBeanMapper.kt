/*
 * Decides, once the current tab's page arrives, whether to top it up from the candidate tab. It
 * reads the loader's candidateEnabled flag and passes itself to CandidateMergeMapper, which uses
 * its logger, candidateTabId, tabName and loader.
 */
package com.tencent.wegame.livestream.protocol

import app.log2.Logger.TaggedLogger
import io.reactivex.Single
import io.reactivex.functions.Function

class CurPageBeanMapper(val loader: CandidateTabBeanLoader,
                        val logger: TaggedLogger,
                        private val refreshCandidate: Boolean,
                        private val totalLiveList: MutableSet<Long>?,
                        val candidateTabId: String?,
                        private val tabId: String?,
                        private val homePageFlag: Int?,
                        private val fragmentName: String?,
                        val tabName: String?) : Function<LiveBeanSourceResult, Single<LiveBeanSourceResult>> {
    override fun apply(curPage: LiveBeanSourceResult): Single<LiveBeanSourceResult> {
        logger.debug("[getCurPageBeans] curPage=$curPage")
        // All four conditions must hold: switching allowed, not yet switched, no more pages, and
        // fewer than 20 ids in the shared set. For example, 12 ids with hasMore false triggers the
        // fetch; a null set never does.
        if (refreshCandidate && !loader.candidateEnabled
                && curPage.data?.hasMore == false
                && (totalLiveList != null
                && totalLiveList.size < CandidateTabBeanLoader.CANDIDATE_THRESHOLD)) {
            //当返回的数据不足时可以使用候补版
            logger.warn("[getCurPageBeans] >>>>>>>> try to use candidate tab $candidateTabId")
            // The candidate request is forced forward, with an empty tag id and no external
            // loader.
            return fetchLiveList(tabId, candidateTabId, "", homePageFlag, fragmentName, totalLiveList, true, null)
                    .map(CandidateMergeMapper(this, curPage))
        }

        // Otherwise the page passes through unchanged.
        return Single.just(curPage)
    }
}
