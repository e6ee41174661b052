/*
 * Checks live_tab_detail links before the open SDK follows them and rewrites them to
 * live_tag_detail when the requested tag isn't in the tab's label list. The caller is suspended
 * while the URL is parsed and its tab_id and tag_id are read. The tab's labels are then fetched
 * with a cache-first policy. The continuation is resumed with either the unchanged URL or the
 * rewritten one; URLs of other kinds and failed requests get the unchanged URL.
 */
package com.tencent.wegame.livestream

import android.content.Context
import android.net.Uri
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.framework.common.opensdk.UrlFixer
import com.tencent.wegame.livestream.protocol.GetLiveLabelListProtocol
import com.tencent.wegame.livestream.protocol.GetLiveLabelListReq
import com.tencent.wegame.livestream.protocol.GetLiveLabelListRsp
import cache.http.ResultCallback
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import app.log2.Logger
import retrofit2.Call
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LiveTabDetailJumpHandler : UrlFixer {

    /**
     * The continuation may be resumed only once, since a second resume throws
     * IllegalStateException, so each branch below either calls original or resumes with the
     * rewritten URL and then stops.
     */
    override suspend fun fix(context: Context, url: String) = suspendCoroutine<String?> {
        val logger = Logger.TaggedLogger("live", "LiveTabDetailJumpHandlerHook")
        // This resumes with the unmodified url and serves as the fallback wherever the handler
        // declines to rewrite.
        val original: () -> Unit = { it.resume(url) }
        // a live_tab_detail url whose tag is not in the tab's label list becomes
        // <app_page_scheme>://live_tag_detail?<same query>

        var uri: Uri? = null
        // If parsing throws, uri stays null and is treated like any other non-matching URL.
        try {
            uri = Uri.parse(url)
        } catch (ignore: Exception) {
        }

        if (uri == null || uri.authority != "live_tab_detail") {
            original.invoke()
            return@suspendCoroutine
        }

        val tabIdStr: String? = uri.getQueryParameter(Property.tab_id.name)?.takeIf { it.isNotEmpty() }
        // tag_id is read only when tab_id is present, and empty values count as missing, so
        // "tab_id=&tag_id=9" resumes with the original URL.
        val tagIdStr: String? = tabIdStr?.let { uri.getQueryParameter(Property.tag_id.name)?.takeIf { it.isNotEmpty() } }
        if (tabIdStr == null || tagIdStr == null) {
            original.invoke()
            return@suspendCoroutine
        }
        val req = GetLiveLabelListReq()
        req.tabId =tabIdStr
        logger.debug("[onHook] req=" + CoreContext.getEventDispatcher().toJson(req))
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetLiveLabelListProtocol::class.java)
                .get(req) ?: return@suspendCoroutine

        val onLabelListLoaded = fun(response: GetLiveLabelListRsp) {
            logger.debug("[onHook] [onResponse] response=$response")
            // A result other than 0 skips the membership check and falls through to the rewrite
            // below.
            if (response.result == 0) {
                response.labelList.forEach {
                    it.tabId = tabIdStr
                    logger.debug("[onHook] [onResponse]     label=$it")
                }
                // A hit is a label whose id equals the tag, or a hero label inside any label with
                // that id; for tag 9, a hero label 9 under label 3 counts as a hit and keeps the
                // original URL.
                val hit = response.labelList.any {
                    it.id == tagIdStr || it.heroLabelList.any { tag ->
                        tag.id == tagIdStr
                    }
                }
                if (hit) {
                    original.invoke()
                    return
                }
            }
            // Jump to LiveLabelDetail

            val fixUrl = StringBuilder().run {
                // The rewritten URL takes its scheme from the app_page_scheme resource and copies
                // the original query string unchanged.
                append(context!!.resources.getString(R.string.app_page_scheme))
                append("://live_tag_detail?")
                append(uri.query)
                toString()
            }
            it.resume(fixUrl)
        }

        val request = call.request()
        // The cache key is built from the request. On failure the error is logged and the original
        // URL is resumed, so the jump goes ahead unchanged.
        CacheHttp.enqueue(call, CachePolicy.FirstCache, object : ResultCallback<GetLiveLabelListRsp> {
            override fun onSuccess(call: Call<GetLiveLabelListRsp>, response: GetLiveLabelListRsp) {
                onLabelListLoaded.invoke(response)
            }

            override fun onFailure(call: Call<GetLiveLabelListRsp>, errCode: Int, msg: String, t: Throwable) {
                logger.error("[onHook] [onFailure] $errCode($msg)")
                original()
            }
        }, GetLiveLabelListRsp::class.java, CacheHttp.buildCacheKey(request, ""))
    }
}
