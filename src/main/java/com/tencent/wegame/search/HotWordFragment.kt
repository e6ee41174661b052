/*
 * Shows the search page's hot words. When the controller is attached, it sets its layout and asks
 * the profile route for the first 100 hot words. The response callback adds one tappable view per
 * word into a FlowLayout inside that layout. Tapping a word goes through the SearchHost: it hides
 * the keyboard, runs the search and adds the word to history. Each request outcome is sent both to
 * EventReporter, as a RequestResult, and to the HTTP quality report.
 */
package com.tencent.wegame.search

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.controller.ViewController
import app.log2.Logger
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.image.RequestManager
import retrofit2.Call
import retrofit2.Response

class HotWordFragment : ViewController() {

    companion object {
        init {
            SearchActivity.logTag
        }
    }

    /**
     * Set through setActivityHost before any hot word is tapped, because the click handler reads
     * it and lateinit throws if it is unset.
     */
    private lateinit var mActivtyHost: SearchHost

    private val logger = Logger.TaggedLogger(SearchActivity.logTag, "HotKeyController")

    fun registerListeners(): Unit {
        // The request asks for the first page, starting at offset 0, with at most 100 words.
        val request = SearchHotWordParam()
        request.offset = 0
        request.count = 100
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(RequestHotWordService::class.java).search_hotword(request)
        CallExecutor.instance.execute(call, object : ResponseCallback<SearchHotWordResponse> {

            override fun onSuccess(call: Call<SearchHotWordResponse>, re: Response<SearchHotWordResponse>) {
                val response = re.body()
                // A missing body is reported to the quality report as a failed request and returns
                // early, so no search event is sent.
                if (null == response) {
                    QualityDataReportUtils.instance.reportHttpRequest("RequestHotWordService", false)

                    return
                } else if (0 == response!!.result) {
                    showHotWords(response!!.data!!)
                    EventReporter.reportEvent(UserEventIds.searchpage.search_req_hotword, "result" to RequestResult.SUCCESS)
                } else {
                    EventReporter.reportEvent(UserEventIds.searchpage.search_req_hotword, "result" to RequestResult.SERVER_FAIL)
                }

                // This runs after both result branches, so the quality report marks the HTTP call
                // as succeeded even when the server returned a failure code.
                QualityDataReportUtils.instance.reportHttpRequest("RequestHotWordService", true)

            }

            override fun onFailure(call: Call<SearchHotWordResponse>, t: Throwable) {
                // A transport or client-side error is reported as CLIENT_FAIL.
                EventReporter.reportEvent(UserEventIds.searchpage.search_req_hotword, "result" to RequestResult.CLIENT_FAIL)

                logger.error(" onFailure >> failure ")

                QualityDataReportUtils.instance.reportHttpRequest("RequestHotWordService", false)
            }
        })
    }

    override fun onAttached() {
        super.onAttached()

        // The layout is set before the request is made, because showHotWords, run from the
        // callback, looks up the FlowLayout inside this content view.
        this.setLayoutResource(R.layout.view_search_hot)
        registerListeners()
    }

    fun setActivityHost(host: SearchHost) {
        mActivtyHost = host
    }

    private fun showHotWords(items:List<SearchHotWordItem>) {
        for (item in items) {
            val inflater = LayoutInflater.from(context)
            val fl = contentView
            // The FlowLayout is passed only as the parent for layout params; attachToRoot is
            // false, so the view is added explicitly further down.
            val childView = inflater.inflate(R.layout.fragment_search_hot_word, fl!!.findViewById<FlowLayout>(WeGameResourceIds.mFlowLayout), false)

            val textView = childView.findViewById<TextView>(WeGameResourceIds.hot_word_text)
            val hotWordIcon = childView.findViewById<ImageView>(WeGameResourceIds.hot_word_icon)
            if (textView is TextView) {
                // An empty icon string hides the icon view instead of starting an image load.
                if (item.icon.length > 0) {
                    RequestManager.with(context).load(item.icon).into(hotWordIcon)
                    hotWordIcon.visibility = View.VISIBLE
                } else {
                    hotWordIcon.visibility = View.GONE
                }
                textView.setLines(1)
                textView.text = item.keyword
                // The keyword is kept on the view's tag so the click handler can read it back
                // without capturing the item.
                childView.tag = item.keyword
                childView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The keyboard is hidden first, then the search runs, the word is recorded
                        // in history, and the search is reported with from set to "hot".
                        mActivtyHost.setKeyboardVisible(false)
                        val keyword = v.tag as String
                        mActivtyHost.startSearch(keyword)
                        mActivtyHost.addSearchHistory(keyword)
                        EventReporter.reportEvent(UserEventIds.searchpage.search, "key" to keyword, "from" to "hot")
                    }
                })
                val flowLayout = contentView
                flowLayout!!.findViewById<FlowLayout>(WeGameResourceIds.mFlowLayout).addView(childView)
            }
        }
    }
}
