/*
 * Sends one feed statistics report (view, play, praise or un-praise) for a single piece of content
 * to the profile endpoint. Each report method follows the same path. It reads the current user id
 * from the session service, builds a FeedsReportParam with a statType code and one BaseFeedsInfo,
 * creates a call through FeedsReportProtocol, and enqueues it via CacheHttp with the NetworkOnly
 * policy. Results arrive asynchronously in one of the nested callbacks, which only log. Nothing is
 * returned to the caller, and reports share no state beyond the companion logger.
 */
package com.tencent.wegame.main.feeds.detail

import android.text.TextUtils
import com.tencent.gpframework.common.ALog as Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import retrofit2.Call

class FeedsReportHelper {
    companion object {
        /**
         * VideoReportCallback and VideoPlayReportCallback reach this logger through getLogger().
         */
        private val logger = Logger.ALogger("FeedsReportProtocol", "FeedsReportHelper")

        /**
         * Reports that the content was viewed, tagged with statType 4. The caller gets no result,
         * since the outcome only reaches VideoReportCallback.
         */
        fun reportView(contentId: String, contentType: Int) {
            val myTgpid = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
            val feedsReportParam = FeedsReportParam()
            // An empty or null user id is sent as 0; otherwise the id string is parsed as a Long,
            // for example "12345" becomes 12345L.
            feedsReportParam.tgpid = if (TextUtils.isEmpty(myTgpid)) 0 else myTgpid.toLong()
            feedsReportParam.statType = 4

            val feedsBaseInfo = BaseFeedsInfo()
            feedsBaseInfo.contentId = contentId
            feedsBaseInfo.contentType = contentType

            // The request carries a list, but each report method here appends exactly one entry.
            feedsReportParam.feedsBaseInfos += feedsBaseInfo

            // The call is only built here; CacheHttp.enqueue below runs it asynchronously.
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(FeedsReportProtocol::class.java)
                    .report(feedsReportParam)
            // The cache key is derived from the built request, so it can only be computed once the
            // call exists.
            val cacheKey = CacheHttp.buildCacheKey(call.request(), "")
            CacheHttp.enqueue(
                    call,
                    CachePolicy.NetworkOnly,
                    VideoReportCallback(),
                    FeedsReportRsp::class.java,
                    cacheKey
            )
        }

        /**
         * Same flow as reportView, but with statType 1 and its own callback, for playback events.
         */
        fun reportPlay(contentId: String, contentType: Int) {
            val myTgpid = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
            val feedsReportParam = FeedsReportParam()
            feedsReportParam.tgpid = if (TextUtils.isEmpty(myTgpid)) 0 else myTgpid.toLong()
            feedsReportParam.statType = 1

            val feedsBaseInfo = BaseFeedsInfo()
            feedsBaseInfo.contentId = contentId
            feedsBaseInfo.contentType = contentType

            feedsReportParam.feedsBaseInfos += feedsBaseInfo
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(FeedsReportProtocol::class.java)
                    .report(feedsReportParam)
            val cacheKey = CacheHttp.buildCacheKey(call.request(), "")
            CacheHttp.enqueue(
                    call,
                    CachePolicy.NetworkOnly,
                    VideoPlayReportCallback(),
                    FeedsReportRsp::class.java,
                    cacheKey
            )
        }

        /**
         * One method covers both directions: praise true sends statType 2 and false sends statType
         * 3. For example, reportPraise(false, "abc", 1) posts statType 3 for content "abc" of type
         * 1.
         */
        fun reportPraise(praise: Boolean, contentId: String, contentType: Int) {
            val myTgpid = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
            val feedsReportParam = FeedsReportParam()
            feedsReportParam.tgpid = if (TextUtils.isEmpty(myTgpid)) 0 else myTgpid.toLong()
            feedsReportParam.statType = if (praise) 2 else 3

            val feedsBaseInfo = BaseFeedsInfo()
            feedsBaseInfo.contentId = contentId
            feedsBaseInfo.contentType = contentType

            feedsReportParam.feedsBaseInfos += feedsBaseInfo

            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(FeedsReportProtocol::class.java)
                    .report(feedsReportParam)
            val cacheKey = CacheHttp.buildCacheKey(call.request(), "")
            CacheHttp.enqueue(
                    call,
                    CachePolicy.NetworkOnly,
                    PraiseReportCallback(),
                    FeedsReportRsp::class.java,
                    cacheKey
            )
        }

        /**
         * Exposes the companion's private logger so the nested callback classes can log through
         * it.
         */
        fun getLogger(): Logger.ALogger {
            return logger
        }

        /**
         * Callback for reportView; both success and failure are only logged at error level, and
         * nothing else is done with the response.
         */
        class VideoReportCallback : ResultCallback<FeedsReportRsp> {
            override fun onSuccess(call: Call<FeedsReportRsp>, response: FeedsReportRsp) {
                getLogger().error(" report video onResponse  >> onResponse ")
            }

            override fun onFailure(call: Call<FeedsReportRsp>, code: Int, msg: String, t: Throwable) {
                getLogger().error( " report video onFailure  >> failure ")
            }

        }

        /**
         * Callback for reportPlay; like VideoReportCallback, it only logs the outcome.
         */
        class VideoPlayReportCallback : ResultCallback<FeedsReportRsp> {
            override fun onSuccess(call: Call<FeedsReportRsp>, response: FeedsReportRsp) {
                getLogger().error(" report video onResponse  >> onResponse ")
            }

            override fun onFailure(call: Call<FeedsReportRsp>, code: Int, msg: String, t: Throwable) {
                getLogger().error(" report video onFailure  >> failure ")
            }

        }

        /**
         * Callback for reportPraise; it logs through FeedsDetailBaseActivity's logger instead of
         * the companion logger.
         */
        class PraiseReportCallback : ResultCallback<FeedsReportRsp> {
            override fun onSuccess(call: Call<FeedsReportRsp>, response: FeedsReportRsp) {
                FeedsDetailBaseActivity.logger.error(" report reportPraise onResponse  >> onResponse ")
            }

            override fun onFailure(call: Call<FeedsReportRsp>, code: Int, msg: String, t: Throwable) {
                FeedsDetailBaseActivity.logger.error(" report reportPraise onFailure  >> failure ")
            }

        }

    }
}
