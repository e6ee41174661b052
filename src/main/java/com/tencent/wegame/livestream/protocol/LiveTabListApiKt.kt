/*
 * Reads and writes the user's chosen live tabs and announces each change on the
 * my_live_tab_list_update topic. getMyLiveTabs returns an Observable fed by a cache-then-network
 * request, substitutes the default tab list when nothing could be loaded, and publishes every
 * emitted list. setMyLiveTabs sends the new tabs to the server. When the server accepts them, it
 * caches the tab and other-tab lists under LiveStreamInitializer.tabListCacheKey, the extra key
 * getMyLiveTabs also folds into its cache key, and then publishes the same event.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.service.business.MyLiveTabListUpdateEventParam
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import retrofit2.Call

fun getMyLiveTabs(reason: String): Observable<GetLiveTabListRsp> {
    return Observable.create(ObservableOnSubscribe<GetLiveTabListRsp> { emitter ->
        val lg = Logger.TaggedLogger("live", reason)
        val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()

        val req = GetLiveTabListReq()
        req.userId = userId
        lg.debug("[getMyLiveTabs] req=${CoreContext.getEventDispatcher().toJson(req)}")

        val api: Call<GetLiveTabListRsp> = CoreContext.resolveRoute(
            ApiConfig.Endpoint.PROFILE
        ).create(GetLiveTabListProtocol::class.java).getTabList(req)

        val extraKey = LiveStreamInitializer.tabListCacheKey;
        val key = CacheHttp.toCacheKey(api.request(), extraKey);
        CacheHttp.enqueue(api, CachePolicy.CacheThenNetwork, object: ResultCallback<GetLiveTabListRsp> {
            // Remembers the last delivered response so that a later failure, such as a network
            // error after a cached hit, does not become an error.
            private var cachedTabList: GetLiveTabListRsp? = null

            override fun onFailure(call: Call<GetLiveTabListRsp>, errCode: Int, errorMsg: String, e: Throwable) {
                lg.error("[getMyLiveTabs] [onFailure] $errCode($errorMsg)")
                // only fail when nothing has been delivered yet
                if (!emitter.isDisposed) {
                    if (cachedTabList == null) {
                        // Downstream this error is replaced by GetLiveTabListRsp.getDefault(), so
                        // subscribers receive the default tabs instead of an error.
                        emitter.onError(IllegalStateException())
                    }
                }
            }
            // Under CacheThenNetwork this can run more than once, for example once from cache and
            // once from the network, as the isFromCache log shows. Each response is emitted as a
            // separate onNext.
            override fun onSuccess(call: Call<GetLiveTabListRsp>, rsp: GetLiveTabListRsp) {
                lg.debug("[getMyLiveTabs] [onResponse] #tabs=${rsp.tabs.size}, #otherTabs=${rsp.otherTabs.size}, isFromCache=${rsp.isFromCache}")
                if (!emitter.isDisposed) {
                    cachedTabList = rsp
                    emitter.onNext(rsp)
                }
            }
        }, GetLiveTabListRsp::class.java, key)
    })
        .onErrorReturnItem(GetLiveTabListRsp.getDefault())
        .doOnNext(Consumer<GetLiveTabListRsp> { rsp ->
            val param = MyLiveTabListUpdateEventParam(
                rsp.tabs,
                rsp.otherTabs,
                reason
            )
            // The event is published for every list emitted, including the default one substituted
            // after an error.
            Logger.TaggedLogger("live", reason).debug("[getMyLiveTabs] about to postEvent(my_live_tab_list_update, $param)")
            TopicBus.getInstance().publish("my_live_tab_list_update", param)
        })

}

fun setMyLiveTabs(reason: String, tabList: List<TabBaseBean>, otherTabList: List<TabBaseBean>, callback: DataLoader.LoadCallback<Result>?) {
    val lg = Logger.TaggedLogger("live", reason)

    val req = SetLiveTabListReq()
    // Only the main tab list goes into the request; otherTabList is used only for the cache copy
    // and the event.
    req.tabs = tabList
    lg.debug("[setMyLiveTabs] req=${CoreContext.getEventDispatcher().toJson(req)}")

    val api: Call<Result> = CoreContext.resolveRoute(
        ApiConfig.Endpoint.PROFILE
    ).create(SetLiveTabListProtocol::class.java).setTabList(req)

    val key = CacheHttp.toCacheKey(api.request(), "");
    CacheHttp.enqueue(api, CachePolicy.NetworkOnly, object : ResultCallback<Result> {
        override fun onFailure(call: Call<Result>, code: Int, msg: String, t: Throwable) {
            lg.error("[setMyLiveTabs] [onFailure] $code($msg)")
            callback?.onResult(code, msg, null)
        }

        override fun onSuccess(call: Call<Result>, response: Result) {
            lg.debug("[setMyLiveTabs] [onResponse] ${response.result}(${response.errmsg})")
            // The caller hears the server's result before any cache write, and callback may be
            // null.
            callback?.onResult(response.result, response.errmsg, response)

            // Only a result of 0 updates the cache and publishes the event, and the event waits
            // until saveCache emits, whatever Boolean it emits.
            if (0 == response.result) {
                CacheHttp
                    .saveCache(LiveStreamInitializer.tabListCacheKey, GetLiveTabListRsp.create(tabList, otherTabList))
                    .subscribe(Consumer<Boolean> {
                        val param = MyLiveTabListUpdateEventParam(
                            tabList,
                            otherTabList,
                            reason
                        )
                        lg.debug("[setMyLiveTabs] about to postEvent(my_live_tab_list_update, $param)")
                        TopicBus.getInstance().publish("my_live_tab_list_update", param)
                    })
            }
        }
    }, Result::class.java, key)
}
