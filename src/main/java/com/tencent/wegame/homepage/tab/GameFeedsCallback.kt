/*
 * Handles the reply to a game feeds request for a GameFeedsSection. On success it replaces the
 * adapter's items and tells the section's load-more path whether more pages remain. Each handled
 * failure or success is reported to the quality reporter.
 */
package com.tencent.wegame.homepage.tab

import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.UtilTools
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response

class GameFeedsCallback(private val section: GameFeedsSection) : ResponseCallback<GameTabFragment.GameFeedsResponse> {
    override fun onFailure(call: Call<GameTabFragment.GameFeedsResponse>, t: Throwable?) {
        section.fragment.logger.error("retrieveRefreshData >> onFailure >> t = " + t?.printStackTrace())
        section.notifyLoadMore(false, true)
        QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", false)
    }

    override fun onSuccess(call: Call<GameTabFragment.GameFeedsResponse>, response: Response<GameTabFragment.GameFeedsResponse>?) {
        val body = response?.body()
        if (body == null) {
            section.notifyLoadMore(false, true)
            UtilTools.showNetworkError(section.hostActivity())
            QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", false)
        } else {
            // A nonzero result keeps the current items and signals a failed load that may still be
            // retried.
            if (body.result != 0) {
                section.fragment.logger.error("retrieveRefreshData >> onResponse >> result = " + body.result)
                section.notifyLoadMore(false, true)
            } else {
                // Items are cleared even when the new page is empty, so an empty result leaves an
                // empty list.
                section.performCreate().clearItems()
                section.fragment.logger.error("retrieveRefreshData >> onResponse >> size = " + body.data?.size)

                if (body.data != null && body.data?.size != 0) {
                    section.fragment.nextPage = body.next
                    section.performCreate().addItems(body.data)
                }

                // A next of 0 means no further page; for example, next = 20 reports hasMore as
                // true.
                section.notifyLoadMore(true, body.next != 0)
                QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", true)
            }
        }
    }
}
