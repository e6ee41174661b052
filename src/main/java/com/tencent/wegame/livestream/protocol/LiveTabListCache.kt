package com.tencent.wegame.livestream.protocol

import app.service2.ServiceLocator
import cache.http.CacheHttp
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegamex.service.business.SessionServiceProtocol
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Stores a tab list where getMyLiveTabs reads its cached copy: under the key of the current user's
 * tab-list request plus [extraKey]. Emits whether the write succeeded.
 */
internal fun CacheHttp.saveCache(extraKey: String, rsp: GetLiveTabListRsp): Observable<Boolean> =
    Observable.fromCallable {
        val req = GetLiveTabListReq().apply {
            userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
        }
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GetLiveTabListProtocol::class.java).getTabList(req)
        cache.put(toCacheKey(call.request(), extraKey), serialize(rsp))
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
