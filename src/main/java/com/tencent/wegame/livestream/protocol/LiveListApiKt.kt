/*
 * Fetches one page of the live list for a tab and tag as an RxJava Single. fetchLiveList replaces
 * null arguments with defaults and computes the offset from reset and cursor. It then enqueues a
 * network-only request whose callback converts the response into a LiveBeanSourceResult. Callers
 * pass the same oldBeanIds set across pages so live beans already delivered are filtered out, and
 * they feed the returned pageKey back as the next cursor.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.R
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import retrofit2.Call

fun fetchLiveList(
    reason: String?,
    tabId: String?,
    tagId: String?,
    homapgeFlag: Int?,
    reqSource: String?,
    oldBeanIds: MutableSet<Long>?,
    reset: Boolean,
    cursor: Any?,
    pageSize: Int = 20
): Single<LiveBeanSourceResult> {
    return Single.create(
        SingleOnSubscribe<LiveBeanSourceResult> { emitter ->
            val tabId = tabId ?: ""
            val tagId = tagId ?: ""
            val homapgeFlag = homapgeFlag ?: 1
            val lg = Logger.TaggedLogger("live", "$reqSource|$reason")
            // When reset is false the cursor must be the Int pageKey of the previous page; a null
            // or non-Int cursor throws inside the subscribe block and fails the Single.
            val offset = if (reset) 0 else cursor as Int
            val req = LiveListReq()
            req.tabId = tabId
            req.count = pageSize
            req.offset = offset
            req.tagId = tagId
            req.homepageFlag = homapgeFlag
            lg.debug("[getCurPageBeans|$offset] req=${CoreContext.getEventDispatcher().toJson(req)}")

            val api: Call<LiveListRsp> = CoreContext.resolveRoute(
                ApiConfig.Endpoint.PROFILE
            ).create(LiveListProtocol::class.java).liveList(req)

            val ret =
                object: ResultCallback<LiveListRsp> {
                    override fun onFailure(call: Call<LiveListRsp>, code: Int, msg: String, t: Throwable) {
                        lg.error("[getCurPageBeans|$offset] [onFailure] $code($msg)")
                        // Failures are emitted as a successful value carrying code, message and no
                        // result, so this Single does not error on a network failure; the check
                        // skips emission once the subscriber has disposed.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(LiveBeanSourceResult(code, msg, null))
                        }
                    }

                    override fun onSuccess(call: Call<LiveListRsp>, response: LiveListRsp) {
                        val result = DataLoader.LoadResult()
                        // A reset page starts a new de-duplication history; the clearing happens
                        // only on success, so a failed reset leaves the caller's set untouched.
                        if (oldBeanIds != null && reset) {
                            oldBeanIds.clear();
                        }
                        // Without a caller-supplied set, de-duplication covers only this one page.
                        val oldBeanIds = oldBeanIds ?: LinkedHashSet<Long>()
                        // drop live beans whose id was already delivered
                        val newBeans = response.list.filter {
                            // Only LiveBean items are checked and other item types always pass.
                            // For example, with ids {1, 2} already seen and a page holding 2 and
                            // 3, only 3 is kept and the set becomes {1, 2, 3}.
                            if (it is LiveBean) {
                                if (oldBeanIds.contains(it.liveId)) {
                                    lg.warn("[getCurPageBeans.onResponse] dup liveId=${it.liveId}")
                                    false
                                } else {
                                    oldBeanIds.add(it.liveId)
                                    true
                                }
                            } else {
                                true
                            }
                        }

                        result.items = newBeans
                        // A finished value of 0 means the server has more pages.
                        result.hasMore = response.finished == 0
                        // The next cursor advances by the requested page size, not by the number
                        // of beans kept, so dropped duplicates do not shift paging: offset 40 with
                        // pageSize 20 gives 60.
                        result.pageKey = offset + pageSize
                        lg.debug("[getCurPageBeans|$offset] [onResponse] #beans=${result.items.size}, hasNext=${result.hasMore}, nextCursor=${result.pageKey}")

                        if (!emitter.isDisposed) {
                            emitter.onSuccess(
                                LiveBeanSourceResult(
                                    response.errorCode,
                                    response.errorMsg.takeIf { response.errorCode != 0 }
                                        ?: ResGet.getString(R.string.live_list_protocol),
                                    result
                                )
                            )
                        }
                    }
                }
            val key = CacheHttp.toCacheKey(api.request(), "");
            CacheHttp.enqueue(api, CachePolicy.NetworkOnly, ret, LiveListRsp::class.java, key)
        })
}
