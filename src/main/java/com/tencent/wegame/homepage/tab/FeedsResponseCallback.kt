/*
 * Handles the feeds request result and reports back through the section. Transport failures and
 * null bodies call notifyRefresh(false, true), and so does a non-zero result code, which is
 * logged. A good response appends its items and advances the fragment's cursor. Transport
 * failures, null bodies and successes are also sent to the quality reporter; a non-zero result
 * code is not.
 */
package com.tencent.wegame.homepage.tab

import cache.http.ResponseCallback
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.UtilTools
import retrofit2.Call
import retrofit2.Response

class FeedsResponseCallback internal constructor(private val section: GameFeedsSection) : ResponseCallback<GameTabFragment.GameFeedsResponse> {
    override fun onFailure(call: Call<GameTabFragment.GameFeedsResponse>?, t: Throwable?) {
        section.fragment.logger.error("retrieveLoadData >> onFailure >> t = ${t?.let { t.printStackTrace() }}")
        section.notifyRefresh(false, true)
        QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", false)
    }

    override fun onSuccess(call: Call<GameTabFragment.GameFeedsResponse>?, httpResponse: Response<GameTabFragment.GameFeedsResponse>?) {
        val response = httpResponse?.body() ?: run {
            section.notifyRefresh(false, true)
            UtilTools.showNetworkError(section.hostActivity())

            QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", false)
            return
        }

        if (response.result != 0) {
            section.fragment.logger.error("retrieveLoadData >> onResponse >> result = ${response.result}")
            section.notifyRefresh(false, true)
            return
        }

        section.fragment.logger.error("retrieveLoadData >> onResponse >> size = ${response.data?.size}")

        val list = response.data ?: null
        if (list != null && list.size != 0) {
            // The cursor moves only when items arrived, so an empty page leaves nextPage
            // unchanged.
            section.fragment.nextPage = response.next
            section.performCreate().addItems(list)
        }

        // A next of 0 means no further pages: next = 0 gives notifyRefresh(true, false), and any
        // other value gives notifyRefresh(true, true).
        section.notifyRefresh(true, response.next != 0)

        QualityDataReportUtils.instance.reportHttpRequest("GameFeedsService", true)
    }
}
