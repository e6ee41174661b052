/*
 * Sends recommendation feedback reports about feed items. Every report method builds a
 * RecommendReportParam with a strategy id, page source and list of ReportInfoEntity, then passes
 * it to sendReport. The companion's init starts an asynchronous king card order check on first
 * use, and its callback stores the result in kingCard. sendReport drops the report when no user is
 * logged in, adds the network type and king card flag, and enqueues a network-only request whose
 * callback only logs the outcome.
 */
package com.tencent.wegame.main.feeds.detail

import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.netstate.NetworkType
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import dualsim.common.IKingCardInterface
import dualsim.common.KingCardManager
import dualsim.common.OrderCheckResult
import retrofit2.Call

class RecommendReporter {

    companion object {

        /**
         * False until the order check's onFinish runs; a null result also yields false, so reports
         * sent before the check ends use false.
         */
        var kingCard: Boolean = false

        init {
            KingCardManager.getInstance().checkOrderAuto(AppContextHolder2.onKickOff(), KingCardCallback)
        }

        object KingCardCallback: IKingCardInterface.CheckOrderCallback {
            override fun onFinish(orderCheckResult: OrderCheckResult?) {
                kingCard = orderCheckResult?.isKingCard ?: false
            }
        }


        fun reportView(inBaseFeedsInfo: BaseFeedsInfo, strategyid: Int, fromPage: String) {
            val param = RecommendReportParam()
            param.strategy = strategyid
            var feedsList: MutableList<ReportInfoEntity> = param.feedsBaseInfos
            var baseFeedsList: ReportInfoEntity = ReportInfoEntity()
            // View reports use operType 2 with viewTime 0.
            baseFeedsList.operType = 2
            baseFeedsList.viewTime = 0
            baseFeedsList.baseFeedsInfo = inBaseFeedsInfo
            feedsList.add(baseFeedsList)
            param.page_source = fromPage
            sendReport(param)
        }

        fun reportClick(inBaseFeedsInfo: BaseFeedsInfo, strategyid: Int, fromPage: String) {
            // Click reports use operType 3.
            reportWithOperType(inBaseFeedsInfo, 3, strategyid, fromPage)
        }

        fun reportOperation(inBaseFeedsInfo: BaseFeedsInfo, strategyid: Int, fromPage: String) {
            // Operation reports use operType 4.
            reportWithOperType(inBaseFeedsInfo, 4, strategyid, fromPage)
        }

        fun reportBatch(reportInfos: List<ReportInfoEntity>, strategyid: Int, fromPage: String) {
            val param = RecommendReportParam()
            param.strategy = strategyid
            val infos = param.feedsBaseInfos
            // Entries are sent as given, one request for the whole batch; an empty list is still
            // sent.
            infos.addAll(reportInfos)
            param.page_source = fromPage
            sendReport(param)
        }

        fun reportWithOperType(inBaseFeedsInfo: BaseFeedsInfo, OperType: Int, strategyid: Int, fromPage: String) {
            val param = RecommendReportParam()
            param.strategy = strategyid
            val feedsList = param.feedsBaseInfos
            val baseFeedsList = ReportInfoEntity()
            baseFeedsList.operType = OperType
            baseFeedsList.viewTime = 0
            baseFeedsList.baseFeedsInfo = inBaseFeedsInfo
            feedsList.add(baseFeedsList)
            param.page_source = fromPage
            sendReport(param)
        }

        fun sendReport(req: RecommendReportParam) {
            // Nothing is sent for users who are not logged in.
            if(!ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()) {
                return
            }
            //标明用户使用的是 wifi 还是 蜂窝网络
            try {
                // Wi-Fi maps to 2 and any other network type to 1; if this throws, both fields
                // keep their defaults and the report is still sent.
                req.net_type = if (NetworkUtils.getNetworkType(AppContextHolder2.onKickOff()) == NetworkType.NETWORK_WIFI) 2 else 1
                // kingCard true maps to 0 and false to 1.
                req.is_wangka = if (kingCard) 0 else 1
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The report call is built from the Retrofit protocol on the PROFILE endpoint route.
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(RecommendReportProtocol::class.java)
                    .report(req)
            val request = call.request()
            // NetworkOnly sends the request over the network without serving from cache; the cache
            // key comes from the request plus an empty suffix.
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, ReportCallback(), RecommendReportRsp::class.java, CacheHttp.buildCacheKey(request, ""))
        }

        /**
         * Both outcomes are only logged; failures are not retried.
         */
        private class ReportCallback : ResultCallback<RecommendReportRsp> {
            override fun onSuccess(call: Call<RecommendReportRsp>, response: RecommendReportRsp) {
                FeedsDetailBaseActivity.logger.info(" report >> onResponse ")
            }

            override fun onFailure(call: Call<RecommendReportRsp>, code: Int, msg: String, e: Throwable) {
                FeedsDetailBaseActivity.logger.info(" report  >> failure ")
            }
        }
    }
}
