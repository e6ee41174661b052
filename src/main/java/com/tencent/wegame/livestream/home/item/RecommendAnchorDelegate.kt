/*
 * Supplies the header for an anchor list and refills it each time the list refreshes.
 * `createAdapter` must run first, because it stores the fragment, extras, logger and header that
 * later callbacks use. On a refresh, `onRefreshState` fires the recommended/followed request and,
 * unless the homepage flag is 0, a hot-anchor request. Each request goes over the network only,
 * and its success handler pushes results into the same header. Failures are only logged, so the
 * header keeps whatever it showed before.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.GetLiveHotAnchorListProtocol
import com.tencent.wegame.livestream.protocol.GetLiveHotAnchorListReq
import com.tencent.wegame.livestream.protocol.GetLiveHotAnchorListRsp
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionProtocol2
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionResult
import retrofit2.Call

class RecommendAnchorDelegate : EmptyListDelegate() {
    /**
     * These `lateinit` fields are assigned in `createAdapter`; `onRefreshState` or a callback
     * arriving earlier would throw.
     */
    private lateinit var fragment: DSListFragment
    private lateinit var dataContext: ExtraSource
    private lateinit var logger: Logger.TaggedLogger
    private lateinit var header: LiveFollowOrRecommendItem

    override fun createAdapter(fragment: DSListFragment, ctx: ExtraSource): AdapterItem {
        this.fragment = fragment
        this.dataContext = ctx
        // Both values are used only in the log tag; missing ones appear as `null`, e.g.
        // `null|null|anchor`.
        val tab_fragment_name = ctx.getExtra2(Property.tab_fragment_name.name) as String?
        val tab_id = ctx.getExtra2(Property.tab_id.name) as String?
        logger = Logger.TaggedLogger("live", "$tab_fragment_name|$tab_id|anchor")
        // Throws if the fragment has no context at this point.
        header = LiveFollowOrRecommendItem(fragment.context!!)
        return header
    }

    override fun onRefreshState(refresh: Boolean, extra: Boolean) {
        super.onRefreshState(refresh, extra)

        // Non-refresh state changes (such as load-more) trigger no requests.
        if (!refresh) return

        requestRecommendAnchors()

        // hot anchors are skipped only when the homepage flag is explicitly 0
        val isHomepage = dataContext.getExtra2(Property.is_homepage_flag.name) as Int?
        if (isHomepage == 0) {
            return
        }
        requestHotAnchors()
    }


    private fun requestRecommendAnchors() {
        // The empty `req` is only logged; the protocol's `get()` takes no request body.
        val req = ""
        logger.debug("[reqAnchors] req=$req")

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(
                RecommendOrAttentionProtocol2::class.java).get()
        // The cache key comes from the built request, though `NetworkOnly` means responses are
        // fetched rather than served from cache.
        val cacheKey = CacheHttp.buildCacheKey(call.request(), "")
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly,
                object : ResultCallback<RecommendOrAttentionResult> {
                    override fun onSuccess(call: Call<RecommendOrAttentionResult>,
                                           response: RecommendOrAttentionResult) {
                        logger.debug("[reqAnchors] [onResponse] response=$response")

                        // Results are applied only when the server reports `result == 0` and the
                        // fragment is still alive.
                        if (response.result == 0 && !fragment.alreadyDestroyed()) {
                            // Each anchor's follow flag is set from the list it came in, so the
                            // cells can draw the correct button.
                            response.reco_lists?.forEach {
                                it.is_followed = false
                            }
                            response.followed_lists?.forEach {
                                it.is_followed = true
                            }
                            val recoLists = response.reco_lists ?: emptyList()
                            val followedLists = response.followed_lists ?: emptyList()
                            // Recommended anchors come first, then followed ones. For example, 2
                            // recommended and 3 followed become 5 entries in that order. A missing
                            // list counts as empty.
                            header.setFollowedAnchors(
                                    recoLists + followedLists,
                                    response.living_count)
                        }
                    }

                    override fun onFailure(call: Call<RecommendOrAttentionResult>,
                                           code: Int,
                                           msg: String,
                                           t: Throwable) {
                        logger.error("[reqAnchors] [onFailure] $code($msg)")
                    }
                },
                RecommendOrAttentionResult::class.java, cacheKey)
    }

    private fun requestHotAnchors() {
        val req = GetLiveHotAnchorListReq()
        logger.debug("[reqHotAnchors] req=$req")

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(
                GetLiveHotAnchorListProtocol::class.java).get(req)
        val cacheKey = CacheHttp.buildCacheKey(call.request(), "")
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly,
                object : ResultCallback<GetLiveHotAnchorListRsp> {
                    override fun onSuccess(call: Call<GetLiveHotAnchorListRsp>,
                                           response: GetLiveHotAnchorListRsp) {
                        logger.debug("[reqHotAnchors] [onResponse] response=$response")

                        if (response.result == 0 && !fragment.alreadyDestroyed()) {
                            // Hot anchors and the `intent` value are passed through unchanged,
                            // under the same success and alive checks as the other request.
                            header.setHotAnchors(response.anchorList, response.intent)
                        }
                    }

                    override fun onFailure(call: Call<GetLiveHotAnchorListRsp>,
                                           code: Int,
                                           msg: String,
                                           t: Throwable) {
                        logger.error("[reqHotAnchors] [onFailure] $code($msg)")
                    }
                },
                GetLiveHotAnchorListRsp::class.java, cacheKey)
    }

}
