/*
 * Builds vertical lists in code and adds them under root: a hot-word section and a history
 * section. The hot-word section is filled once from a network request at construction. The history
 * section is rebuilt from SearchHistoryStore whenever refreshHistory runs. Each tapped word
 * reports its text and its source to the listener, and show and hide toggle the whole root. A
 * section whose flag is off is never added, and when history is off refreshHistory does nothing.
 */
package com.tencent.wegame.search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.search.cache.SearchHistoryStore
import com.tencent.wegame.search.proto.RequestHotWordProtocol
import com.tencent.wegame.search.proto.SearchHotWordParam
import com.tencent.wegame.search.proto.SearchHotWordResponse
import retrofit2.Call
import retrofit2.Response

/**
 * The search home under the bar: hot words fetched from the server and the local history, each
 * shown only when its flag is set; a tapped word goes to the listener with its source ("hot" or
 * "history").
 */
class SearchTipsPresenter(private val activity: Activity, private val root: ViewGroup, private val listener: KeywordListener,
                          showHot: Boolean, private val showHistory: Boolean) {

    /**
     * Outer column that receives the hot title, the hot list and the history list in that order,
     * so hot words always sit above history.
     */
    private val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val hotWords = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val history = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    init {
        root.addView(content)
        if (showHot) {
            content.addView(label(activity.getString(R.string.search_hot_title)))
            content.addView(hotWords)
            // Sent only when hot words are shown, and nothing retries it, so a failed request
            // leaves the hot list empty under its title.
            requestHotWords()
        }
        if (showHistory) {
            content.addView(history)
            refreshHistory()
        }
    }

    fun show() {
        root.visibility = View.VISIBLE
    }

    fun hide() {
        root.visibility = View.GONE
    }

    fun refreshHistory() {
        if (!showHistory) {
            return
        }
        // Cleared first so every call rebuilds the list from the store instead of appending to it;
        // with no stored keys the section stays empty, title included.
        history.removeAllViews()
        val keys = SearchHistoryStore.getHistory(activity)
        if (keys.isEmpty()) {
            return
        }
        val title = label(activity.getString(R.string.search_history_clear))
        // Clearing calls this method once more; that pass finds the store empty and returns right
        // after emptying the list.
        title.setOnClickListener {
            SearchHistoryStore.clearHistory(activity)
            refreshHistory()
        }
        history.addView(title)
        for (key in keys) {
            history.addView(word(key, "history"))
        }
    }

    private fun requestHotWords() {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(RequestHotWordProtocol::class.java)
                .search_hotword(SearchHotWordParam())
        CallExecutor.execute(call, object : ResponseCallback<SearchHotWordResponse> {
            override fun onSuccess(call: Call<SearchHotWordResponse>, response: Response<SearchHotWordResponse>) {
                val body = response.body()
                // An answer with no body, with a non-zero code, or arriving after the activity
                // began finishing is dropped, and the previous list stays.
                if (body == null || body.code != 0 || activity.isFinishing) {
                    return
                }
                // Emptied before adding, so the answer replaces the list rather than appending to
                // it.
                hotWords.removeAllViews()
                // A null data list shows nothing, and empty words are skipped.
                for (item in body.data ?: emptyList()) {
                    if (item.word.isNotEmpty()) {
                        hotWords.addView(word(item.word, "hot"))
                    }
                }
            }

            override fun onFailure(call: Call<SearchHotWordResponse>, t: Throwable) {}
        })
    }

    private fun label(text: String): TextView = TextView(activity).apply {
        this.text = text
        // These padding values are pixels, not dp.
        setPadding(24, 24, 24, 8)
    }

    private fun word(key: String, from: String): TextView = TextView(activity).apply {
        text = key
        setPadding(24, 12, 24, 12)
        setOnClickListener { listener.onKeywordSelected(key, from) }
    }
}
