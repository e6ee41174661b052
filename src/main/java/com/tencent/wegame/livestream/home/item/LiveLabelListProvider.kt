/*
 * Supplies the label header of a live tab list and loads its labels. createAdapter must run first:
 * it stores the fragment and the extra source, builds the tagged logger and creates the
 * LiveTagHeaderItem that later calls use. On each refresh it requests the tab's label list through
 * CacheHttp, records labels that carry a new flag, and passes the list to the header while the
 * fragment still exists.
 */
package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.GetLiveLabelListProtocol
import com.tencent.wegame.livestream.protocol.GetLiveLabelListReq
import com.tencent.wegame.livestream.protocol.GetLiveLabelListRsp
import com.tencent.wegame.service.business.bean.LiveLabel
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import app.log2.Logger.TaggedLogger
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource

class LiveLabelListProvider : EmptyListDelegate() {

    private lateinit var fragment: DSListFragment
    private lateinit var ctx: ExtraSource

    /**
     * Internal so that LabelListCallback can log failures through it.
     */
    internal lateinit var logger: TaggedLogger

    override fun createAdapter(fragment: DSListFragment, ctx: ExtraSource): AdapterItem? {
        this.fragment = fragment
        this.ctx = ctx
        logger = TaggedLogger(
            "live",
            "${ctx.getExtra2(Property.tab_fragment_name.name) as String?}|${ctx.getExtra2(Property.tab_id.name) as String?}|LiveLabel"
        )

        header = LiveTagHeaderItem(fragment.context!!)
        return header
    }

    private lateinit var header: LiveTagHeaderItem

    fun selectLabel(newLabelId: String): Boolean {
        // The header is lateinit, so calling this before createAdapter throws
        // UninitializedPropertyAccessException.
        return header.containsLabel(newLabelId)
    }

    override fun onRefreshState(refresh: Boolean, fromCache: Boolean) {
        if (!refresh) return
        // The fragment may provide a () -> Boolean under "disable_req_live_labels_provider" to
        // skip loading; a missing or differently typed extra means loading is enabled.
        val disabled =
            (fragment.getExtra2<Any?>("disable_req_live_labels_provider") as? () -> Boolean)?.invoke() ?: false
        if (disabled) return

        // Without a tab id no request is sent.
        val tabId = ctx.getExtra2(Property.tab_id.name) as String? ?: return

        val req = GetLiveLabelListReq()
        req.tabId = tabId

        logger.debug("[onGetCurPageBeans] req=${CoreContext.getEventDispatcher().toJson(req)}")

        val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GetLiveLabelListProtocol::class.java).get(req)
        apiCall?.apply {
            CacheHttp.enqueue(this,
                CachePolicy.NetworkWithSave,
                LabelListCallback({ response ->
                    logger.debug("[onGetCurPageBeans] [onResponse] response=$response")
                    // Any result other than 0 leaves the header unchanged.
                    if (response.result == 0) {
                        response.labelList.forEach {
                            // Each label is stamped with the requested tab id, which
                            // LabelSelectFactory reads back when it reports a label click.
                            it.tabId = tabId
                            if (it.hasNewFlag) {
                                LiveLabel.markNewLabel(tabId, it.id, it.name)
                            }
                            logger.debug("[onGetCurPageBeans] [onResponse]     label=$it")
                        }
                        // The response can arrive after the fragment is destroyed, so the header
                        // is updated only while the fragment is alive.
                        if (!fragment.alreadyDestroyed()) {
                            header.onLabelsLoaded(response.labelList)
                        }
                    }
                }, this@LiveLabelListProvider, tabId), GetLiveLabelListRsp::class.java, CacheHttp.buildCacheKey(request(), ""))
        }

    }

}
