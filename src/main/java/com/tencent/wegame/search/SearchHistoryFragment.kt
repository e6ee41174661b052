/*
 * Lists recent search keywords that are stored as a JSON string array in a shared preference. The
 * list is shown through a RecyclerView adapter wrapped in a WrappingAdapter. On every resume,
 * performCreate reads the preference again, keeps at most ten entries and refreshes the adapter.
 * Tapping an entry runs the search through the SearchHost, reports it and moves that keyword to
 * the head of the stored list. The new order appears only at the next reload. setActivityHost must
 * be called before any entry is tapped.
 */
package com.tencent.wegame.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import adapter.merge.RecyclerAdapterNode
import adapter.merge.WrappingAdapter
import app.log2.Logger
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.url.PreferenceUtils

class SearchHistoryFragment : RecyclerAdapterNode() {
    private val historyAdapter = HistoryAdapter()

    companion object {
        // Preference file and key under which the history JSON array is read and written.
        val spFileName = "SearchSP"
        val historyKey = "SearchName"
    }

    private lateinit var mActivtyHost: SearchHost

    fun performCreate() {
        val json = Gson()

        var data = PreferenceUtils.getPreference(context, spFileName, historyKey, "") as String
        Logger.info(SearchActivity.logTag, data)

        // The default of "" means nothing is stored yet, so parsing is skipped and the previous
        // list is kept.
        if ("" != data) {
            val templates = json.fromJson<List<String>>(data, HotWordListTypeToken().type)
            // The list shown is capped at the first ten stored keywords; for example, 15 stored
            // entries show indices 0 to 9.
            historyAdapter.history = if (templates.size > 10) {
                templates.subList(0, 10)
            } else {
                templates
            }
        }

        Logger.info(SearchActivity.logTag, "notifyDataSetChanged()")
        // The safe call skips the refresh when no adapter has been built yet.
        this.adapter?.notifyDataSetChanged()
    }

    class HotWordListTypeToken : TypeToken<List<String>>()

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, historyWord: String) {
            Logger.info(SearchActivity.logTag, "position=" + position + historyWord)

            // The position is stored on the view because the click listener is created in
            // onCreateViewHolder, before any position is known.
            itemView.tag = position
            val historyTextView = itemView.findViewById<TextView>(WeGameResourceIds.historyText)
            historyTextView.text = historyWord
        }
    }

    inner class HistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>() {
        var history: List<String> = listOf()

        override fun getItemCount(): Int {
            return history.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.view_history_item, parent, false)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tag is read at click time, so a recycled view reports the position it
                    // was last bound to.
                    selectHistoryItem(view.tag as Int)
                }
            })
            return HistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder?.bind(position, history[position])
        }

        private fun selectHistoryItem(position: Int) {
            val keyword = history[position]
            // The keyboard is hidden, the search runs, and the event is reported with from set to
            // "history" before the stored order changes.
            mActivtyHost.setKeyboardVisible(false)
            mActivtyHost.startSearch(keyword)
            EventReporter.reportEvent(UserEventIds.searchpage.search, "key" to keyword, "from" to "history")

            // This changes only the stored preference and not the history list in memory, so the
            // screen shows the new order after the next performCreate.
            this.moveToFront(position)
        }

        // Moves the selected keyword to the head of the stored history
        private fun moveToFront(position: Int) {
            // This reads the full stored list instead of the capped copy; the indices still match
            // because the capped copy is a prefix in the same order.
            val history = PreferenceUtils.getPreference(context, spFileName, historyKey, "") as String
            if ("" != history) {
                val json = Gson()

                val keywords = json.fromJson<MutableList<String>>(history,  HistoryListTypeToken().type)
                // Example: stored [a, b, c] with position 2 becomes [c, a, b].
                if (position < keywords.size) {
                    val keyword = keywords[position]
                    keywords.removeAt(position)
                    keywords.add(0, keyword)
                } else {
                    // An out-of-range position only logs a warning, and the unchanged list is
                    // still written back below.
                    Logger.warn(SearchActivity.logTag, "update history$keywords position=$position")
                }
                PreferenceUtils.putPreference(context, spFileName, historyKey, json.toJson(keywords))
            } else {
                Logger.warn(SearchActivity.logTag, "empty history")
            }
        }

        inner class HistoryListTypeToken : TypeToken<List<String>>()
    }

    override fun onResume() {
        super.onResume()
        // History is reloaded on every resume so entries added elsewhere since the last display
        // appear.
        this.performCreate()
    }

    override fun onAttached() {
        super.onAttached()
    }

    override fun buildAdapter(): RecyclerView.Adapter<*> {
        return WrappingAdapter(historyAdapter, true, false)
    }

    fun setActivityHost(host: SearchHost) {
        mActivtyHost = host
    }
}
